package com.torvevio.platform.dictionary.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's dictionary: its code, title and items.
 */
public class DictVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dictCode;
    private String dictTitle;
    private List<DictItemVo> dictItems = new ArrayList<>();

    public String getDictCode() { return dictCode; }
    public void setDictCode(String dictCode) { this.dictCode = dictCode; }
    public String getDictTitle() { return dictTitle; }
    public void setDictTitle(String dictTitle) { this.dictTitle = dictTitle; }
    public List<DictItemVo> getDictItems() { return dictItems; }
    public void setDictItems(List<DictItemVo> dictItems) { this.dictItems = dictItems; }
}
