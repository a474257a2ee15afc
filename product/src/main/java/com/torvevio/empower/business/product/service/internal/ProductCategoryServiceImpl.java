/*
 * Manages a tree of product categories for each tenant, with levels 0 to 2, and filters every
 * lookup and write by the tenant code from TenantUtils. Creation stamps audit fields and draws a
 * code from a Redis counter while holding a Redis lock. It then builds the flatCode by appending
 * that code to the parent's flatCode, so a flatCode chains the codes on the path from the top.
 * Updates copy the submitted fields onto the stored row and, when the rebuilt flatCode differs,
 * rewrite the flatCodes of the children found by parent code, depth first. Deletion is refused
 * while products or child categories remain, after which each registered listener may add a
 * message; saveBatch walks a DTO tree and creates each node through the same create path.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.dto.ProductCategoryDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.repository.ProductCategoryRepository;
import com.torvevio.empower.business.product.service.ProductCategoryService;
import com.torvevio.empower.business.product.service.notifier.ProductCategoryEventListener;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 商品分类信息 Service实现
 * 
 */
@Service("ProductCategoryServiceImpl")
public class ProductCategoryServiceImpl implements ProductCategoryService {
	
	/**
	 * 商品分类等级：最大等级
	 */
	static final Integer MAX_LEVEL = 3;
	
	/**
	 * 商品分类等级：最高等级
	 */
	static final Integer TOP_LEVEL = 0;
	
	/**
	 * With required = false this field stays null when no listener bean exists, which is why
	 * deleteById checks it with CollectionUtils.isEmpty before looping.
	 */
	@Autowired(required = false)
	private List<ProductCategoryEventListener> productCategoryEventListener;
	
    @Autowired
    private ProductCategoryRepository productCategoryRepository;
    
    @Autowired
    private RedisMutexService redisMutexService;
    
    /**
     * 商品分类编号前缀
     */
    private static final String PRODUCT_CATEGORY_CODE_PREFIX = "PC";

    /**
     * 商品分类编码Redis锁
     */
    private static final String PRODUCT_CATEGORY_REDIS_LOCK_CODE = "PC_PRODUCT_CATEGORY_";
    
    /**
     * Delegates to createForm, so both entry points get the same stamping, code generation and
     * validation.
     */
    @Override
    @Transactional
    public ProductCategory create(ProductCategory productCategory) {
        return this.createForm(productCategory);
    }

    @Override
    @Transactional
    public ProductCategory createForm(ProductCategory productCategory) {
        // One timestamp serves both create and modify times, so a new row starts with them equal.
        Date now = new Date();
        productCategory.setCreateAccount(SecurityUtils.getUserAccount());
        productCategory.setCreateTime(now);
        productCategory.setModifyAccount(SecurityUtils.getUserAccount());
        productCategory.setModifyTime(now);
        // The tenant is resolved before the code because the Redis counter key is built from it.
        String tenantCode = this.getTenantCode();
        productCategory.setTenantCode(tenantCode);
        String productCategoryCode = this.generateCode(tenantCode);
        productCategory.setCode(productCategoryCode);
        // A blank parentCode yields an empty prefix, so a top-level flatCode equals its own code;
        // a parent code that matches no category throws before anything is saved.
        String pFlatCode = this.getParentFlatCode(productCategory.getParentCode());
        // Example: if the parent's flatCode is its own parent's code followed by its own code, the
        // new flatCode is those two codes plus the new one, joined with no separator.
        productCategory.setFlatCode(StringUtils.join(new String[] {pFlatCode, productCategoryCode}));
        // Validation runs after code and flatCode are filled, so the generated values also go
        // through the blank and length checks; by then the Redis counter has already advanced.
        this.createValidation(productCategory);
        productCategoryRepository.save(productCategory);
        return productCategory;
    }

    /**
     * Returns the prefix PC followed by the string RedisMutexService gives back from the counter.
     * Any exception is wrapped in a RuntimeException, and the finally block releases the lock in
     * every case.
     */
    private String generateCode(String tenantCode) {
        String productBrandCode = null;
        // The counter key adds the tenant code to the prefix, so each tenant counts on its own
        // key.
        String lockCode = StringUtils.join(new String[] {PRODUCT_CATEGORY_REDIS_LOCK_CODE, tenantCode});
        try {
            // The lock name is the fixed prefix alone, not the per-tenant key, so code generation
            // is serialized across all tenants; unlock below uses the same name.
            redisMutexService.lock(PRODUCT_CATEGORY_REDIS_LOCK_CODE);
            String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
            productBrandCode = StringUtils.join(new String[] {PRODUCT_CATEGORY_CODE_PREFIX, atomicNumber});
        } catch (Exception e) {
            throw new RuntimeException("生成商品分类编码失败", e);
        } finally {
            redisMutexService.unlock(PRODUCT_CATEGORY_REDIS_LOCK_CODE);
        }
        return productBrandCode;
    }
    
    private String getTenantCode() {
        return TenantUtils.getTenantCode();
    }
    
    /**
     * 根据父级商品分类编码获取flatCode
     * 
     * @param pCode 父级商品分类编码
     * @return flatCode
     */
    private String getParentFlatCode(String pCode) {
    	// Empty rather than null, so joining it with the child code gives just the child code.
    	String flatCode = "";
    	if (StringUtils.isNotBlank(pCode)) {
    		ProductCategory category = this.findByCode(pCode);
    		Validate.notNull(category, "父级分类不存在");
    		flatCode = category.getFlatCode();
    	}
    	return flatCode;
    }

    /**
     * 商品分类信息 创建时，的验证
     * 
     * @param productCategory 当期创建的信息
     */
    private void createValidation(ProductCategory productCategory) {
        Validate.notNull(productCategory, "进行当前操作时，信息对象必须传入!!");
        // A caller-supplied id is rejected so a create cannot target an existing row; the id is
        // then set to null.
        Validate.isTrue(StringUtils.isBlank(productCategory.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        productCategory.setId(null);
        Validate.notBlank(productCategory.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(productCategory.getName(), "添加信息时，分类名称不能为空！");
        Validate.notBlank(productCategory.getCode(), "添加信息时，分类编码不能为空！");
        // Levels 0, 1 and 2 pass; null, 3 and above fail, and the null check also keeps the equals
        // call below from throwing.
        Validate.isTrue(productCategory.getLevel() != null && productCategory.getLevel() < MAX_LEVEL,
        		"添加信息时，层级只有【%d】级", MAX_LEVEL);
        
        if (!productCategory.getLevel().equals(TOP_LEVEL)) {
            Validate.notBlank(productCategory.getParentCode(), "添加信息时，父级编号不能为空！");
            ProductCategory productCategoryParent = productCategoryRepository.findByCodeAndTenantCode(
                    productCategory.getParentCode(), TenantUtils.getTenantCode());
            Validate.notNull(productCategoryParent, "添加信息时，父节点不存在！");
            // The parent's level must be below 2, so only level-0 and level-1 categories may have
            // children.
            Validate.isTrue(productCategoryParent.getLevel() < MAX_LEVEL - 1,
            		"添加信息时，末位节点不允许再添加下级节点");
        }

        // The limits use strict less-than: a name of exactly 255 characters or a code of exactly
        // 64 fails.
        Validate.isTrue(productCategory.getTenantCode() == null || productCategory.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productCategory.getName() == null || productCategory.getName().length() < 255,
                "分类名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productCategory.getCode() == null || productCategory.getCode().length() < 64,
                "分类编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productCategory.getParentCode() == null || productCategory.getParentCode().length() < 64,
                "父级编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productCategory.getFlatCode() == null || productCategory.getFlatCode().length() < 255,
                "快速编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        
        // findByCode filters by the current tenant, so codes must be unique within a tenant.
        ProductCategory currentProductCategory = this.findByCode(productCategory.getCode());
		Validate.isTrue(currentProductCategory == null, "分类编码已存在,请检查");
		
		// Names are unique per tenant too: any existing row with the same name blocks the create.
		List<ProductCategory> list = productCategoryRepository.findByNameAndTenantCode(productCategory.getName(),
				TenantUtils.getTenantCode());
		Validate.isTrue(CollectionUtils.isEmpty(list), "添加信息时，分类名称已存在！");
    }

    /**
     * Delegates to updateForm, so both entry points share the same validation and flatCode
     * handling.
     */
    @Override
    @Transactional
    public ProductCategory update(ProductCategory productCategory) {
        return this.updateForm(productCategory);
    }

    @Override
    @Transactional
    public ProductCategory updateForm(ProductCategory productCategory) {
        // Validation runs first and overwrites the submitted tenant code with the current tenant,
        // so the tenant copied onto the stored row below is always the current one.
        this.updateValidation(productCategory);
        String currentId = productCategory.getId();
        Optional<ProductCategory> optionalCurrentProductCategory = productCategoryRepository.findById(currentId);
        ProductCategory currentProductCategory = optionalCurrentProductCategory.orElse(null);
        currentProductCategory = Validate.notNull(currentProductCategory, "未发现指定的原始模型对象信");
        // A row of another tenant is treated like a missing one and gets the same message.
        Validate.isTrue(StringUtils.equals(currentProductCategory.getTenantCode(), TenantUtils.getTenantCode()),
                "未发现指定的原始模型对象信");
        // Only the modify audit fields change; the stored create account and time are kept.
        Date now = new Date();
        currentProductCategory.setModifyAccount(SecurityUtils.getUserAccount());
        currentProductCategory.setModifyTime(now);
        
        currentProductCategory.setTenantCode(productCategory.getTenantCode());
        currentProductCategory.setName(productCategory.getName());
        // updateValidation already required this code to belong to the same id, so the stored code
        // cannot change here.
        currentProductCategory.setCode(productCategory.getCode());
        currentProductCategory.setLevel(productCategory.getLevel());
        currentProductCategory.setParentCode(productCategory.getParentCode());
        // The flatCode is rebuilt from the parent's flatCode, and descendants follow it.
        String flatCode = StringUtils.join(new String[] {this.getParentFlatCode(productCategory.getParentCode()), productCategory.getCode()});
        // Compared before overwriting, so descendants are rewritten only when the path moved, such
        // as after a parentCode change.
        boolean flatCodeChanged = !StringUtils.equals(currentProductCategory.getFlatCode(), flatCode);
        currentProductCategory.setFlatCode(flatCode);
        
        // The parent is saved first; children then take their prefix from this in-memory object.
        productCategoryRepository.saveAndFlush(currentProductCategory);
        if (flatCodeChanged) {
            this.refreshChildrenFlatCode(currentProductCategory);
        }
        return currentProductCategory;
    }

    /**
     * Depth first: each child gets the parent's current flatCode plus its own code, is saved, and
     * then serves as parent for its own children. Example: moving X under a parent with flatCode A
     * gives X the flatCode A followed by X, and X's child Y gets A, X and Y joined.
     */
    private void refreshChildrenFlatCode(ProductCategory parent) {
        List<ProductCategory> children = this.findByPCode(parent.getCode());
        // An empty child list ends this branch of the recursion.
        if (CollectionUtils.isEmpty(children)) {
            return;
        }
        for (ProductCategory child : children) {
            child.setFlatCode(StringUtils.join(new String[] {parent.getFlatCode(), child.getCode()}));
            productCategoryRepository.saveAndFlush(child);
            this.refreshChildrenFlatCode(child);
        }
    }

    /**
     * 商品分类信息 修改时，的验证
     * 
     * @param productCategory 当期修改的信息
     */
    private void updateValidation(ProductCategory productCategory) {
        // An id is required here, the reverse of createValidation.
        Validate.isTrue(!StringUtils.isBlank(productCategory.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // The tenant always comes from the current context, whatever the caller sent.
        productCategory.setTenantCode(TenantUtils.getTenantCode());
        Validate.notBlank(productCategory.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(productCategory.getName(), "修改信息时，分类名称不能为空！");
        Validate.notBlank(productCategory.getCode(), "修改信息时，分类编码不能为空！");
        Validate.isTrue(productCategory.getLevel() != null && productCategory.getLevel() < MAX_LEVEL,
        		"修改信息时，层级只有【%d】级", MAX_LEVEL);

		// Same parent rules as on create: parent required, present in this tenant and below level
		// 2.
		if (!productCategory.getLevel().equals(TOP_LEVEL)) {
			Validate.notBlank(productCategory.getParentCode(), "修改信息时，父级编号不能为空！");
			ProductCategory productCategoryParent = productCategoryRepository
					.findByCodeAndTenantCode(productCategory.getParentCode(), TenantUtils.getTenantCode());
			Validate.notNull(productCategoryParent, "修改信息时，父节点不存在！");
			
			Validate.isTrue(productCategoryParent.getLevel() < MAX_LEVEL - 1, "修改信息时，末位节点不允许作为父级节点");
		}

		ProductCategory currentForCode = this.findByCode(productCategory.getCode());
        // The submitted code must already exist in this tenant and belong to the same id, so both
        // a new code and another category's code fail.
        Validate.isTrue(currentForCode != null && StringUtils.equals(currentForCode.getId(), productCategory.getId()), "分类编码已存在,请检查");
        // currentForCode is non-null after the check above; the name query runs only when the name
        // differs from the stored one, so keeping one's own name never counts as a clash.
        if (!currentForCode.getName().equals(productCategory.getName())) {
        	List<ProductCategory> list = productCategoryRepository.findByNameAndTenantCode(productCategory.getName(),
    				TenantUtils.getTenantCode());
        	Validate.isTrue(CollectionUtils.isEmpty(list), "修改信息时，分类名称已存在！");
        }

        // Same strict length limits as on create.
        Validate.isTrue(productCategory.getTenantCode() == null || productCategory.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productCategory.getName() == null || productCategory.getName().length() < 255,
                "分类名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productCategory.getCode() == null || productCategory.getCode().length() < 64,
                "分类编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productCategory.getParentCode() == null || productCategory.getParentCode().length() < 64,
                "父级编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productCategory.getFlatCode() == null || productCategory.getFlatCode().length() < 255,
                "快速编号,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public ProductCategory findDetailsById(String id) {
        // A blank id, a missing row and a row of another tenant all give null, so callers cannot
        // tell them apart.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ProductCategory current = productCategoryRepository.findDetailsById(id);
        if (current == null || !StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            return null;
        }
        return current;
    }

    @Override
    public ProductCategory findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<ProductCategory> op = productCategoryRepository.findById(id);
        // Optional.filter turns a row of another tenant into an empty result, then null.
        return op.filter(c -> StringUtils.equals(c.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    @Override
    @Transactional
    public String deleteById(String id) {
        // A blank id throws, but a missing row or one of another tenant just returns an empty
        // string.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        ProductCategory current = this.findById(id);
        if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
        	Set<Product> products = current.getProducts();
        	// Linked products or any child category abort the delete with an
        	// IllegalArgumentException before anything is removed.
        	Validate.isTrue(CollectionUtils.isEmpty(products), "已绑定商品，不允许删除！");
        	
        	List<ProductCategory> child = this.findByPCode(current.getCode());
        	Validate.isTrue(CollectionUtils.isEmpty(child), "当前分类下有子分类，不可删除！");
        	
            productCategoryRepository.delete(current);
            StringBuilder msg = new StringBuilder();
            if (!CollectionUtils.isEmpty(productCategoryEventListener)) {
            	for (ProductCategoryEventListener listener : productCategoryEventListener) {
            		// Listeners run after the delete call, receive the deleted entity and stay
            		// inside this transaction.
            		String resultMsg = listener.onDelete(current);
            		if(StringUtils.isNotBlank(resultMsg)) {
            			// Non-blank messages are concatenated in listener order with no separator;
            			// with no listeners or no messages the result is empty.
            			msg.append(resultMsg);
            		}
            	}
            }
            return msg.toString();
        }
        return "";
    }

	@Override
	public ProductCategory findByCode(String code) {
		// A blank code gives null without querying.
		if (StringUtils.isBlank(code)) {
            return null;
        }
		return productCategoryRepository.findByCode(code, TenantUtils.getTenantCode());
	}

	@Override
	public Page<ProductCategory> findByConditions(Pageable pageable) {
		// A null pageable falls back to page 0 with 50 rows.
		pageable = ObjectUtils.defaultIfNull(pageable, PageRequest.of(0, 50));
		Page<ProductCategory> productCategoryPage = productCategoryRepository.findByTenantCodeOrderByCreateTimeDesc(TenantUtils.getTenantCode(), pageable);
        // An empty result becomes Page.empty with the same pageable; otherwise the content is
        // copied into a new page that keeps the original total count.
        if (CollectionUtils.isEmpty(productCategoryPage.getContent())) {
            return Page.empty(pageable);
        }
        return new PageImpl<>(Lists.newArrayList(productCategoryPage.getContent()), pageable, productCategoryPage.getTotalElements());
	}

	@Override
	public List<ProductCategory> findByPCode(String pCode) {
		if (StringUtils.isBlank(pCode)) {
			// A blank parent code means the top level: all level-0 categories of the tenant,
			// newest first.
			return productCategoryRepository.findByLevelAndTenantCodeOrderByCreateTimeDesc(TOP_LEVEL, TenantUtils.getTenantCode());
		}
		return productCategoryRepository.findByParentCode(pCode, TenantUtils.getTenantCode());
	}
	
	@Override
	public List<ProductCategory> findByCodeList(List<String> codeList) {
		// The result follows the order of codeList, not the query's order. Example: codes [B, X,
		// A] with X unknown give [B's category, null, A's category], and a code repeated in the
		// input appears twice. Empty input or no match at all gives an empty LinkedList.
		if (CollectionUtils.isEmpty(codeList)) {
			return Lists.newLinkedList();
		}
		
		List<ProductCategory> list = productCategoryRepository.findByTenantCodeAndCodeIn(TenantUtils.getTenantCode(), codeList);
		if(CollectionUtils.isEmpty(list)) {
			return Lists.newLinkedList();
		}
		
		Map<String, ProductCategory> map = new HashMap<>(codeList.size());
		for (ProductCategory category : list) {
			map.put(category.getCode(), category);
		}
		
		List<ProductCategory> resultList = new ArrayList<>(codeList.size());
		
		for (String code : codeList) {
			resultList.add(map.get(code));
		}
		return resultList;
	}
	
	@Override
	@Transactional
	public void saveBatch(Set<ProductCategoryDto> productCategoryDtos) {
		// An empty or null set throws before anything is created; roots start at level 0 with no
		// parent.
		Validate.notEmpty(productCategoryDtos, "批量保存分类信息不能为空");
		int level = TOP_LEVEL;
		saveChildren(productCategoryDtos, null, level);
	}

	/**
	 * 递归保存分类
	 * 
	 * @param productCategoryDtos 当前分类
	 * @param parent              父分类
	 * @param level               当前级别
	 */
	private void saveChildren(Set<ProductCategoryDto> productCategoryDtos, ProductCategory parent, int level) {
		// Each node's children are created right after it, with the just-saved category as parent,
		// so the parent's code exists before the children look it up.
		for (ProductCategoryDto productCategoryDto : productCategoryDtos) {
			ProductCategory productCategory = new ProductCategory();
			productCategory.setName(productCategoryDto.getName());
			productCategory.setLevel(level);
			// Top-level nodes keep parentCode null; at deeper levels parent is the category passed
			// in by the previous call.
			if (level != TOP_LEVEL) {
				productCategory.setParentCode(parent.getCode());
			}

			// This direct call does not go through the Spring proxy, so it runs in saveBatch's
			// transaction, and any validation failure escapes from the whole batch.
			ProductCategory parentCategory = this.createForm(productCategory);

			if (!CollectionUtils.isEmpty(productCategoryDto.getChildren())) {
				// Depth grows by one per nesting, and createValidation accepts at most level 2, so
				// a DTO tree three levels deep is the limit.
				int childrenLevel = level + 1;
				saveChildren(productCategoryDto.getChildren(), parentCategory, childrenLevel);
			}
		}
	}
}
