/*
 * Holds the latest shop introduction and the categories added after it. update must come first,
 * since it empties the list; addCategory then appends in call order and keeps duplicates.
 */
package app.shop;

import com.torlanix.data.model.ShopCategory;
import com.torlanix.data.model.ShopIntroduction;

import java.util.ArrayList;

/**
 * The sidebar's shop categories, rebuilt from each shop introduction.
 */
public final class CategoryHelper {

    private ShopIntroduction introduction;
    private final ArrayList<ShopCategory> categories = new ArrayList<ShopCategory>();

    /** Starts over from a new introduction: the categories are added again after it. */
    public void update(ShopIntroduction introduction) {
        this.introduction = introduction;
        categories.clear();
    }

    public void addCategory(ShopCategory category) {
        categories.add(category);
    }
}
