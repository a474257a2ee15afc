package com.torvevio.platform.common.util.transfer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the platform's collection converter: applies a Transfer to each element.
 */
public final class CollectionTransferUtils {

    private CollectionTransferUtils() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <S, T> Collection<T> transfer(Collection<S> source, Transfer<S, T> transfer, Class<? extends Set> setClass, Class<? extends List> listClass) {
        Collection<T> result;
        try {
            result = source instanceof Set ? setClass.getDeclaredConstructor().newInstance() : listClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            result = new ArrayList<>();
        }
        if (source != null) {
            for (S item : source) {
                result.add(transfer.transfer(item));
            }
        }
        return result;
    }
}
