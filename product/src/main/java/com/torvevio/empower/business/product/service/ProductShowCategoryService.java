package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.entity.ProductShowCategory;
import com.torvevio.empower.business.product.vo.ProductShowCategoryVo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 商品展示分类服务
 * Action 参数开头带有 code，表明此接口需要根据 code 来操作
 * Action 参数开头带有 pCode，表明此接口需要根据 pCode 来操作
 * 等等..., 
 * 以此类推
 * </p>
 * 
 *
 */
public interface ProductShowCategoryService {

	/**
	 * 创建商品展示分类
	 *
	 * @param productShowCategory
	 * @return
	 */
    ProductShowCategory create(ProductShowCategory productShowCategory);

	/**
	 * 创建商品展示分类
	 *
	 * @param productShowCategory
	 * @return
	 */
    ProductShowCategory createForm(ProductShowCategory productShowCategory);

	/**
	 * 更新商品展示分类
	 *
	 * @param productShowCategory
	 * @return
	 */
    ProductShowCategory update(ProductShowCategory productShowCategory);

	/**
	 * 根据表单更新商品展示分类
	 *
	 * @param productShowCategory
	 * @return
	 */
    ProductShowCategory updateForm(ProductShowCategory productShowCategory);

	/**
	 * 根据主键查询商品展示分码详细信息
	 *
	 * @param id
	 * @return
	 */
    ProductShowCategory findDetailsById(String id);

	/**
	 * 根据主键查询商品展示分类信息
	 *
	 * @param id
	 * @return
	 */
    ProductShowCategory findById(String id);

	/**
	 * 删除商品展示分类
	 *
	 * @param id
	 * 
	 * @return
	 */
    String deleteById(String id);

	/**
	 * 根据分组code获取分组集合
	 *
	 * @param code
	 * 
	 * @return
	 */
    ProductShowCategory findByCode(String code);

	/**
	 * 查询显示上级分类和模糊查询分页
	 *
	 * @param pageable
	 * @return
	 */
    Page<ProductShowCategory> findByConditions(Pageable pageable);

	/**
	 * 根据上级节点查询子节点
	 *
	 * @param pCode
	 * 
	 * @return
	 */
    List<ProductShowCategory> findByPCode(String pCode);

	/**
	 * 根据商品展示分类code列表查询节点,用商户查询时能判断是否有下级节点
	 *
	 * @param codes
	 * 
	 * @return
	 */
    List<ProductShowCategory> findByCodeList(List<String> codes);

	/**
	 * 查询树形结构
	 *
	 * @return List<ProductShowCategoryVo>
	 */
	List<ProductShowCategoryVo> findStructureTree();
}
