/*
 * Creates, updates, deletes and looks up product brands for the current tenant. createForm stamps
 * audit fields and the tenant, draws a brand code from a per-tenant Redis counter, and only then
 * validates and saves. updateForm changes only the name and logo fields and notifies any
 * registered listeners afterwards. findById returns null for a brand of another tenant, and the
 * update and delete paths both go through it, so ids from other tenants behave as missing.
 * Deletion is refused while the brand still has products, and the messages returned by listeners
 * are concatenated into the result.
 */
package com.torvevio.empower.business.product.service.internal;

import com.google.common.collect.Lists;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.repository.ProductBrandRepository;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.empower.business.product.service.notifier.ProductBrandEventListener;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品品牌 Service实现
 */
@Service("ProductBrandServiceImpl")
public class ProductBrandServiceImpl implements ProductBrandService {

    @Autowired
    private ProductBrandRepository productBrandRepository;
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * Injected as optional: when no listener beans exist the field stays null, which is why the
     * update and delete loops check it first.
     */
    @Autowired(required = false)
    private List<ProductBrandEventListener> productBrandEventListeners;

    /**
     * 商品品牌编号前缀
     */
    private static final String PRODUCT_BRAND_CODE_PREFIX = "PB";
    /**
     * 商品品牌编码Redis锁
     */
    private static final String PRODUCT_BRAND_REDIS_LOCK_CODE = "PB_PRODUCT_BRAND_";

    @Override
    @Transactional
    public ProductBrand create(ProductBrand productBrand) {
        // Delegates to createForm.
        return this.createForm(productBrand);
    }

    @Override
    @Transactional
    public ProductBrand createForm(ProductBrand productBrand) {
        Validate.notNull(productBrand, "进行当前操作时，信息对象必须传入!!");
        Date now = new Date();
        productBrand.setCreateAccount(SecurityUtils.getUserAccount());
        productBrand.setCreateTime(now);
        productBrand.setModifyAccount(SecurityUtils.getUserAccount());
        productBrand.setModifyTime(now);
        String tenantCode = TenantUtils.getTenantCode();
        productBrand.setTenantCode(tenantCode);
        // The code is generated before createValidation, which needs it for the uniqueness check.
        // The counter is therefore advanced even when validation then rejects the brand.
        productBrand.setBrandCode(this.generateCode(tenantCode));
        this.createValidation(productBrand);
        this.productBrandRepository.save(productBrand);
        return productBrand;
    }

    /**
     * 按租户的Redis计数生成 PB+6位数字 编号
     */
    private String generateCode(String tenantCode) {
        // The key is the lock prefix plus the tenant code, so each tenant has its own sequence;
        // for example, tenant T1 uses "PB_PRODUCT_BRAND_T1".
        String lockCode = StringUtils.join(PRODUCT_BRAND_REDIS_LOCK_CODE, tenantCode);
        String atomicNumber = this.redisMutexService.getAndIncrement(lockCode, 1L, 6);
        return StringUtils.join(PRODUCT_BRAND_CODE_PREFIX, atomicNumber);
    }

    private void createValidation(ProductBrand productBrand) {
        // A caller-supplied id is rejected. The id is then set to null so that a blank but
        // non-null string such as "" never reaches save.
        Validate.isTrue(StringUtils.isBlank(productBrand.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        productBrand.setId(null);
        Validate.notBlank(productBrand.getBrandName(), "添加信息时，品牌名称不能为空！");
        // Names of 128 characters or more are rejected.
        Validate.isTrue(productBrand.getBrandName().length() < 128, "品牌名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        // Brand code and brand name must each be unique within the tenant.
        Validate.isTrue(this.productBrandRepository.findByBrandCodeAndTenantCode(productBrand.getBrandCode(), productBrand.getTenantCode()) == null, "品牌编码已存在,请检查");
        List<ProductBrand> list = this.productBrandRepository.findByBrandNameAndTenantCode(productBrand.getBrandName(), productBrand.getTenantCode());
        Validate.isTrue(CollectionUtils.isEmpty(list), "添加信息时，品牌名称已存在！");
    }

    @Override
    @Transactional
    public ProductBrand update(ProductBrand productBrand) {
        // Delegates to updateForm.
        return this.updateForm(productBrand);
    }

    @Override
    @Transactional
    public ProductBrand updateForm(ProductBrand productBrand) {
        Validate.notNull(productBrand, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(productBrand.getId(), "修改信息时，当期信息的数据编号（主键）必须有值！");
        ProductBrand current = this.findById(productBrand.getId());
        Validate.notNull(current, "未发现指定的原始模型对象信");
        Validate.notBlank(productBrand.getBrandName(), "修改信息时，品牌名称不能为空！");
        Validate.isTrue(productBrand.getBrandName().length() < 128, "品牌名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        // The duplicate-name check runs only when the name actually changes, so resubmitting the
        // current name does not collide with this same brand.
        if (!current.getBrandName().equals(productBrand.getBrandName())) {
            List<ProductBrand> list = this.productBrandRepository.findByBrandNameAndTenantCode(productBrand.getBrandName(), current.getTenantCode());
            Validate.isTrue(CollectionUtils.isEmpty(list), "修改信息时，品牌名称已存在！");
        }
        // 品牌编码由系统生成，修改时保持不变
        current.setBrandName(productBrand.getBrandName());
        // The logo path and file name are copied as given, so a null in the request clears the
        // stored value.
        current.setLogoRelativePath(productBrand.getLogoRelativePath());
        current.setLogoFileName(productBrand.getLogoFileName());
        current.setModifyAccount(SecurityUtils.getUserAccount());
        current.setModifyTime(new Date());
        // The change is flushed to the database before listeners are called with the updated
        // entity.
        this.productBrandRepository.saveAndFlush(current);
        if (!CollectionUtils.isEmpty(this.productBrandEventListeners)) {
            for (ProductBrandEventListener listener : this.productBrandEventListeners) {
                listener.onRelationshipChange(current);
            }
        }
        return current;
    }

    @Override
    public ProductBrand findDetailsById(String id) {
        return this.findById(id);
    }

    @Override
    public ProductBrand findById(String id) {
        // A blank id short-circuits to null without a query.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // 其他租户的品牌视为不存在
        return this.productBrandRepository.findById(id).filter(brand -> StringUtils.equals(brand.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    @Override
    @Transactional
    public String deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        ProductBrand current = this.findById(id);
        if (current == null) {
            // A missing id, or an id from another tenant, returns an empty message instead of
            // failing.
            return "";
        }
        // Any product bound to the brand blocks deletion. The check reads the loaded entity's
        // product collection.
        Validate.isTrue(CollectionUtils.isEmpty(current.getProducts()), "已绑定商品，不允许删除！");
        this.productBrandRepository.delete(current);
        // 各监听者返回的提示信息依次拼接，空白的跳过
        StringBuilder msg = new StringBuilder();
        if (!CollectionUtils.isEmpty(this.productBrandEventListeners)) {
            for (ProductBrandEventListener listener : this.productBrandEventListeners) {
                String resultMsg = listener.onDelete(current);
                if (StringUtils.isNotBlank(resultMsg)) {
                    msg.append(resultMsg);
                }
            }
        }
        return msg.toString();
    }

    @Override
    public List<ProductBrand> findByCodeList(List<String> codeList) {
        // An empty input list, or no matches at all, yields an empty LinkedList.
        if (CollectionUtils.isEmpty(codeList)) {
            return Lists.newLinkedList();
        }
        List<ProductBrand> list = this.productBrandRepository.findByTenantCodeAndBrandCodeIn(TenantUtils.getTenantCode(), codeList);
        if (CollectionUtils.isEmpty(list)) {
            return Lists.newLinkedList();
        }
        // 结果与编码列表一一对应，编码不存在的位置为null
        Map<String, ProductBrand> map = new HashMap<>(codeList.size());
        for (ProductBrand brand : list) {
            map.put(brand.getBrandCode(), brand);
        }
        // For codes [B, X, A] where X does not exist, the result is [brand B, null, brand A]. A
        // repeated code repeats its brand.
        List<ProductBrand> resultList = new ArrayList<>(codeList.size());
        for (String code : codeList) {
            resultList.add(map.get(code));
        }
        return resultList;
    }

    @Override
    public List<ProductBrand> findAllByTenantCode() {
        // Current tenant only, newest first.
        return this.productBrandRepository.findByTenantCodeOrderByCreateTimeDesc(TenantUtils.getTenantCode());
    }
}
