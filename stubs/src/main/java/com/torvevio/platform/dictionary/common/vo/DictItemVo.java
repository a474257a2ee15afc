package com.torvevio.platform.dictionary.common.vo;

import java.io.Serializable;

/**
 * Stand-in for the platform's dictionary item: the value kept in data (dictValue), its display
 * text (dictKey) and its position (dictSort).
 */
public class DictItemVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dictKey;
    private String dictValue;
    private Integer dictSort;

    public String getDictKey() { return dictKey; }
    public void setDictKey(String dictKey) { this.dictKey = dictKey; }
    public String getDictValue() { return dictValue; }
    public void setDictValue(String dictValue) { this.dictValue = dictValue; }
    public Integer getDictSort() { return dictSort; }
    public void setDictSort(Integer dictSort) { this.dictSort = dictSort; }
}
