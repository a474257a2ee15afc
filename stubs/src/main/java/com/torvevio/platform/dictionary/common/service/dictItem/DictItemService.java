package com.torvevio.platform.dictionary.common.service.dictItem;

import com.torvevio.platform.dictionary.common.service.DictionaryStore;
import com.torvevio.platform.dictionary.common.vo.DictItemVo;
import com.torvevio.platform.dictionary.common.vo.DictVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's dictionary item service, on the DictionaryStore data.
 */
@Service
public class DictItemService {

    @Autowired
    private DictionaryStore dictionaryStore;

    /** The items of the dictionary with this code, in order; empty when there is none. */
    public List<DictItemVo> findItemsByCode(String dictCode) {
        DictVo dict = dictionaryStore.findDict(dictCode);
        return dict == null ? new ArrayList<>() : dict.getDictItems();
    }
}
