// Stand-in for AndroidUtilCode (com.blankj:utilcode; the served 1.30.7 needs androidx, which no registry here
// serves): the members the app calls, on the Android API.
package com.blankj.utilcode.util;

import java.util.Collection;

/**
 * Checks on collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Not null and holding at least one element. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
