/*
 * Captures the generic type PhpLbsList as a Gson TypeToken.
 */
package app.shop;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.model.php.PhpLbsList;

public final class PhpLbsListType extends TypeToken<PhpLbsList>
{
}
