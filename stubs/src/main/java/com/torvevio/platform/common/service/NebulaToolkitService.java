package com.torvevio.platform.common.service;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.hibernate.Hibernate;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's bean-copy toolkit. A white-list copy takes every simple property and
 * only the named relations ("a" or nested "a.b"); a blank-list copy takes every property but the
 * named ones. Relations are copied into the target property's own type.
 */
@Service
@SuppressWarnings({"unchecked", "rawtypes"})
public class NebulaToolkitService {

    private static final Map<Class<?>, Map<String, PropertyDescriptor>> PROPERTIES = new java.util.concurrent.ConcurrentHashMap<>();

    public <S, T> T copyObjectByWhiteList(S source, Class<T> targetClass, Class<? extends Set> setClass,
                                          Class<? extends List> listClass, String... properties) {
        return (T) new Copier(true, properties, setClass, listClass).copy(source, targetClass, "");
    }

    public <S, T> T copyObjectByBlankList(S source, Class<T> targetClass, Class<? extends Set> setClass,
                                          Class<? extends List> listClass, String... properties) {
        return (T) new Copier(false, properties, setClass, listClass).copy(source, targetClass, "");
    }

    public <S, T> Collection<T> copyCollectionByWhiteList(Iterable<S> source, Class<S> sourceClass, Class<T> targetClass,
                                                          Class<? extends Set> setClass, Class<? extends List> listClass,
                                                          String... properties) {
        return new Copier(true, properties, setClass, listClass).copyAll(source, targetClass, "");
    }

    public <S, T> Collection<T> copyCollectionByBlankList(Iterable<S> source, Class<S> sourceClass, Class<T> targetClass,
                                                          Class<? extends Set> setClass, Class<? extends List> listClass,
                                                          String... properties) {
        return new Copier(false, properties, setClass, listClass).copyAll(source, targetClass, "");
    }

    /**
     * Sorts the new collection against the old one by key: new items whose key is missing from the
     * old ones are added, old items whose key is also among the new ones are updated (updates holds
     * the old, stored item; the caller copies the new item's values onto it), old items whose key
     * is gone are deleted.
     */
    public <T, K> void collectionDiscrepancy(Collection<T> newCollection, Collection<T> oldCollection, Function<T, K> keyFunction,
                                             Collection<T> deletes, Collection<T> updates, Collection<T> creates) {
        Collection<T> news = newCollection == null ? new ArrayList<>() : newCollection;
        Collection<T> olds = oldCollection == null ? new ArrayList<>() : oldCollection;
        Map<K, T> oldByKey = new HashMap<>();
        for (T old : olds) {
            K key = keyFunction.apply(old);
            if (key != null) {
                oldByKey.putIfAbsent(key, old);
            }
        }
        Set<K> newKeys = new HashSet<>();
        for (T item : news) {
            K key = keyFunction.apply(item);
            if (key != null && oldByKey.containsKey(key)) {
                if (newKeys.add(key)) {
                    updates.add(oldByKey.get(key));
                }
            } else {
                creates.add(item);
            }
        }
        for (T old : olds) {
            K key = keyFunction.apply(old);
            if (key == null || !newKeys.contains(key)) {
                deletes.add(old);
            }
        }
    }

    /**
     * The view that a controller answers with: a copy of the same class holding the simple
     * properties plus exactly the named relation paths; pages, collections and arrays element by
     * element.
     */
    public static Object toView(Object data, String... properties) {
        if (data == null) {
            return null;
        }
        Copier copier = new Copier(true, properties, LinkedHashSet.class, ArrayList.class);
        if (data instanceof Page) {
            Page<?> page = (Page<?>) data;
            List<Object> content = new ArrayList<>();
            for (Object item : page.getContent()) {
                content.add(copier.view(item, ""));
            }
            return new PageImpl<>(content, page.getPageable(), page.getTotalElements());
        }
        if (data instanceof Object[]) {
            data = Arrays.asList((Object[]) data);
        }
        if (data instanceof Collection) {
            Collection<Object> result = data instanceof Set ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object item : (Collection<?>) data) {
                result.add(copier.view(item, ""));
            }
            return result;
        }
        return copier.view(data, "");
    }

    static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type.isEnum() || !type.getName().startsWith("com.torvevio.")
                && !Collection.class.isAssignableFrom(type) && !type.isArray();
    }

    static Map<String, PropertyDescriptor> properties(Class<?> type) {
        return PROPERTIES.computeIfAbsent(type, t -> {
            Map<String, PropertyDescriptor> result = new HashMap<>();
            try {
                BeanInfo info = Introspector.getBeanInfo(t);
                for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
                    if (!"class".equals(descriptor.getName())) {
                        result.put(descriptor.getName(), descriptor);
                    }
                }
            } catch (IntrospectionException e) {
                throw new IllegalStateException(e);
            }
            return result;
        });
    }

    /**
     * One copy run: the include/exclude rule and the objects already copied (so cycles end). A
     * white-list copy keeps one copy per source, target class and path, so an object reached again
     * under another named path gets only the relations named under that path; a blank-list copy
     * keeps one copy per source and target class.
     */
    private static class Copier {
        private final boolean whiteList;
        private final Set<String> paths = new HashSet<>();
        private final Class<? extends Set> setClass;
        private final Class<? extends List> listClass;
        private final Map<Object, Map<String, Object>> copied = new IdentityHashMap<>();

        Copier(boolean whiteList, String[] properties, Class<? extends Set> setClass, Class<? extends List> listClass) {
            this.whiteList = whiteList;
            this.setClass = setClass == null ? LinkedHashSet.class : setClass;
            this.listClass = listClass == null ? ArrayList.class : listClass;
            if (properties != null) {
                for (String property : properties) {
                    if (property == null) {
                        continue;
                    }
                    if (whiteList) {
                        // "a.b.c" also opens "a" and "a.b"
                        String[] parts = property.split("\\.");
                        StringBuilder path = new StringBuilder();
                        for (String part : parts) {
                            path.append(path.length() == 0 ? "" : ".").append(part);
                            paths.add(path.toString());
                        }
                    } else {
                        paths.add(property);
                    }
                }
            }
        }

        private boolean included(String path) {
            return whiteList == paths.contains(path);
        }

        Object view(Object source, String prefix) {
            if (source == null) {
                return null;
            }
            Object real = Hibernate.unproxy(source);
            if (isSimple(real.getClass())) {
                return real;
            }
            return copy(real, real.getClass(), prefix);
        }

        <T> Collection<T> copyAll(Iterable<?> source, Class<T> targetClass, String prefix) {
            if (source == null) {
                return null;
            }
            Collection<T> result = newCollection(source instanceof Set ? Set.class : List.class);
            for (Object item : source) {
                result.add((T) copy(item, targetClass, prefix));
            }
            return result;
        }

        Object copy(Object source, Class<?> targetClass, String prefix) {
            if (source == null) {
                return null;
            }
            source = Hibernate.unproxy(source);
            if (isSimple(source.getClass()) || isSimple(targetClass)) {
                return targetClass.isInstance(source) ? source : null;
            }
            Map<String, Object> byClass = copied.computeIfAbsent(source, s -> new HashMap<>());
            String copyKey = whiteList ? targetClass.getName() + "@" + prefix : targetClass.getName();
            Object done = byClass.get(copyKey);
            if (done != null) {
                return done;
            }
            Object target;
            try {
                target = targetClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("无法创建对象：" + targetClass.getName(), e);
            }
            byClass.put(copyKey, target);
            Map<String, PropertyDescriptor> sourceProperties = properties(source.getClass());
            for (PropertyDescriptor targetProperty : properties(targetClass).values()) {
                Method setter = targetProperty.getWriteMethod();
                PropertyDescriptor sourceProperty = sourceProperties.get(targetProperty.getName());
                if (setter == null || sourceProperty == null || sourceProperty.getReadMethod() == null) {
                    continue;
                }
                try {
                    Object value = sourceProperty.getReadMethod().invoke(source);
                    if (value == null) {
                        continue;
                    }
                    Class<?> targetType = targetProperty.getPropertyType();
                    String path = prefix.isEmpty() ? targetProperty.getName() : prefix + "." + targetProperty.getName();
                    Object result;
                    if (value instanceof Collection && Collection.class.isAssignableFrom(targetType)) {
                        Class<?> elementType = elementType(setter);
                        boolean relation = elementType == null ? ((Collection<?>) value).stream().anyMatch(v -> v != null && !isSimple(Hibernate.getClass(v))) : !isSimple(elementType);
                        if (relation && !included(path)) {
                            continue;
                        }
                        Collection<Object> collection = newCollection(targetType);
                        for (Object item : (Collection<?>) value) {
                            if (item == null) {
                                continue;
                            }
                            Object real = Hibernate.unproxy(item);
                            Class<?> itemType = elementType == null || elementType.isInstance(real) ? real.getClass() : elementType;
                            collection.add(relation ? copy(real, itemType, path) : real);
                        }
                        result = collection;
                    } else if (!isSimple(Hibernate.getClass(value)) && !isSimple(targetType)) {
                        if (!included(path)) {
                            continue;
                        }
                        Object real = Hibernate.unproxy(value);
                        result = copy(real, targetType.isInstance(real) ? real.getClass() : targetType, path);
                    } else if (isAssignable(targetType, value)) {
                        result = value;
                    } else {
                        continue;
                    }
                    setter.invoke(target, result);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    // a property that cannot be read or written stays empty
                }
            }
            return target;
        }

        private Collection newCollection(Class<?> type) {
            try {
                if (!type.isInterface() && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                    return (Collection) type.getDeclaredConstructor().newInstance();
                }
                if (Set.class.isAssignableFrom(type)) {
                    return setClass.getDeclaredConstructor().newInstance();
                }
                return listClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return new ArrayList<>();
            }
        }

        private static Class<?> elementType(Method setter) {
            Type type = setter.getGenericParameterTypes()[0];
            if (type instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
                if (arguments.length == 1 && arguments[0] instanceof Class) {
                    return (Class<?>) arguments[0];
                }
            }
            return null;
        }

        private static boolean isAssignable(Class<?> targetType, Object value) {
            if (targetType.isInstance(value)) {
                return true;
            }
            if (targetType.isPrimitive()) {
                Class<?> boxed = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(targetType, 1), 0).getClass();
                return boxed.isInstance(value);
            }
            return false;
        }
    }
}
