package com.torvevio.platform.dictionary.common.service.dictcategory;

import com.torvevio.platform.dictionary.common.service.DictionaryStore;
import com.torvevio.platform.dictionary.common.vo.DictCategoryVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's dictionary category service, on the DictionaryStore data.
 */
@Service
public class DictCategoryService {

    @Autowired
    private DictionaryStore dictionaryStore;

    /** The category with its dictionaries and their items, or null when there is none. */
    public DictCategoryVo findDetailsByCateCode(String cateCode) {
        return dictionaryStore.findCategory(cateCode);
    }
}
