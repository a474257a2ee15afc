package com.torvevio.platform.dictionary.common.service;

import com.torvevio.platform.dictionary.common.vo.DictCategoryVo;
import com.torvevio.platform.dictionary.common.vo.DictItemVo;
import com.torvevio.platform.dictionary.common.vo.DictVo;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's dictionary data: read once at start from the JSON file at the setting
 * platform.dictionary.location (default classpath:dictionaries.json, shipped by the application);
 * no file means no dictionaries. Shape (items are ordered by dictSort, then file order; a
 * dictionary code found in several categories answers findItemsByCode from the first):
 * <pre>
 * {"categories": [
 *   {"cateCode": "salesOrder", "cateName": "销售单",
 *    "dicts": [
 *      {"dictCode": "order", "dictTitle": "订单信息",
 *       "dictItems": [{"dictKey": "订单编号", "dictValue": "orderCode", "dictSort": 1}]}]}]}
 * </pre>
 * Lookups answer copies, so callers may change what they get.
 */
@Component
public class DictionaryStore {
    private static final Logger LOGGER = LoggerFactory.getLogger(DictionaryStore.class);
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Value("${platform.dictionary.location:classpath:dictionaries.json}")
    private String location;
    @Autowired
    private ResourceLoader resourceLoader;

    private Map<String, DictCategoryVo> categories = Collections.emptyMap();
    private Map<String, DictVo> dicts = Collections.emptyMap();

    @PostConstruct
    private void load() {
        Resource resource = resourceLoader.getResource(location);
        if (!resource.exists()) {
            LOGGER.info("no dictionary file at {}: dictionaries are empty", location);
            return;
        }
        DictionaryFile file;
        try (InputStream in = resource.getInputStream()) {
            file = MAPPER.readValue(in, DictionaryFile.class);
        } catch (IOException e) {
            throw new UncheckedIOException("dictionary file " + location + " cannot be read: " + e.getMessage(), e);
        }
        Map<String, DictCategoryVo> loadedCategories = new LinkedHashMap<>();
        Map<String, DictVo> loadedDicts = new LinkedHashMap<>();
        for (DictCategoryVo category : file.getCategories()) {
            if (category.getDicts() == null) {
                category.setDicts(new ArrayList<>());
            }
            for (DictVo dict : category.getDicts()) {
                if (dict.getDictItems() == null) {
                    dict.setDictItems(new ArrayList<>());
                }
                dict.getDictItems().sort(Comparator.comparing(DictItemVo::getDictSort, Comparator.nullsLast(Comparator.naturalOrder())));
                loadedDicts.putIfAbsent(dict.getDictCode(), dict);
            }
            loadedCategories.putIfAbsent(category.getCateCode(), category);
        }
        categories = loadedCategories;
        dicts = loadedDicts;
        LOGGER.info("{} dictionary categories and {} dictionaries loaded from {}", categories.size(), dicts.size(), location);
    }

    /** A copy of the category with this code, or null. */
    public DictCategoryVo findCategory(String cateCode) {
        DictCategoryVo category = cateCode == null ? null : categories.get(cateCode);
        return category == null ? null : MAPPER.convertValue(category, DictCategoryVo.class);
    }

    /** A copy of the dictionary with this code, or null. */
    public DictVo findDict(String dictCode) {
        DictVo dict = dictCode == null ? null : dicts.get(dictCode);
        return dict == null ? null : MAPPER.convertValue(dict, DictVo.class);
    }

    /** The JSON file's top level. */
    public static class DictionaryFile {
        private List<DictCategoryVo> categories = new ArrayList<>();

        public List<DictCategoryVo> getCategories() { return categories; }
        public void setCategories(List<DictCategoryVo> categories) { this.categories = categories == null ? new ArrayList<>() : categories; }
    }
}
