package com.torvevio.platform.dictionary.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's dictionary category: its code, name and the dictionaries in it.
 */
public class DictCategoryVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cateCode;
    private String cateName;
    private List<DictVo> dicts = new ArrayList<>();

    public String getCateCode() { return cateCode; }
    public void setCateCode(String cateCode) { this.cateCode = cateCode; }
    public String getCateName() { return cateName; }
    public void setCateName(String cateName) { this.cateName = cateName; }
    public List<DictVo> getDicts() { return dicts; }
    public void setDicts(List<DictVo> dicts) { this.dicts = dicts; }
}
