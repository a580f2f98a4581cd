package app.shop;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.model.php.PhpInfomoduleList;

/**
 * Gson type of an info module list reply.
 */
public final class InfoModuleListTypeToken extends TypeToken<PhpInfomoduleList> {
}
