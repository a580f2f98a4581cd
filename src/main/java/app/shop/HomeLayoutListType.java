package app.shop;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.model.LayoutTemplateCodeAndData;

import java.util.ArrayList;

/**
 * Gson type of the home layout list: the sections with their code and templates.
 */
public final class HomeLayoutListType extends TypeToken<ArrayList<LayoutTemplateCodeAndData>> {
}
