package model;

import java.util.List;

/**
 * Turns rows of a list answer into list items.
 */
public class ModelListUtils {

    /**
     * The collection list already holds ArticleModel items, so they are returned as they are.
     */
    public static List toItems(List rows) {
        return rows;
    }
}
