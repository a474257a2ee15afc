/*
 * Manages the single description attached to a product in the current tenant. createForm confirms
 * that the referenced product exists in this tenant and hands off to createInsertAbleEntity. That
 * method rejects a second description for the same product code before saving. Updates replace
 * only the description text. Lookups by id discard records that belong to another tenant, so
 * update and delete treat them as missing.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductDescription;
import com.torvevio.empower.business.product.repository.ProductDescriptionRepository;
import com.torvevio.empower.business.product.repository.ProductRepository;
import com.torvevio.empower.business.product.service.ProductDescriptionService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品描述信息 Service实现：每个商品至多一条描述
 */
@Service("ProductDescriptionServiceImpl")
public class ProductDescriptionServiceImpl implements ProductDescriptionService {

    @Autowired
    private ProductDescriptionRepository productDescriptionRepository;
    @Autowired
    private ProductRepository productRepository;

    @Override
    @Transactional
    public ProductDescription create(ProductDescription productDescription) {
        // Delegates to createForm.
        return this.createForm(productDescription);
    }

    @Override
    @Transactional
    public ProductDescription createForm(ProductDescription productDescription) {
        Validate.notNull(productDescription, "进行当前操作时，信息对象必须传入!!");
        // Only the id of the incoming product reference is used; the product itself is reloaded
        // and checked against the tenant.
        Validate.isTrue(productDescription.getProduct() != null && StringUtils.isNotBlank(productDescription.getProduct().getId()), "添加信息时，商品不能为空！");
        Product product = this.productRepository.findById(productDescription.getProduct().getId())
                .filter(p -> StringUtils.equals(p.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
        Validate.notNull(product, "商品不存在！");
        this.createInsertAbleEntity(productDescription, product);
        return productDescription;
    }

    @Override
    @Transactional
    public void createInsertAbleEntity(ProductDescription productDescription, Product product) {
        Validate.notNull(product, "未传入商品信息！");
        Validate.isTrue(StringUtils.isBlank(productDescription.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Setting the id to null keeps a blank string from being saved as the id.
        productDescription.setId(null);
        // notNull rather than notBlank, so an empty description text is accepted.
        Validate.notNull(productDescription.getDescription(), "添加信息时，商品描述不能为空！");
        Validate.isTrue(this.findByProductCode(product.getProductCode()) == null, "该商品已有描述，请修改原有描述！");
        // The product and the tenant are set here, replacing whatever the request carried.
        productDescription.setProduct(product);
        productDescription.setTenantCode(TenantUtils.getTenantCode());
        this.productDescriptionRepository.save(productDescription);
    }

    @Override
    @Transactional
    public ProductDescription update(ProductDescription productDescription) {
        // Delegates to updateForm.
        return this.updateForm(productDescription);
    }

    @Override
    @Transactional
    public ProductDescription updateForm(ProductDescription productDescription) {
        Validate.notNull(productDescription, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(productDescription.getId(), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // The text is checked before the record is loaded, so a null description fails even when
        // the id is unknown.
        Validate.notNull(productDescription.getDescription(), "修改信息时，商品描述不能为空！");
        ProductDescription current = this.findById(productDescription.getId());
        Validate.notNull(current, "未发现指定的原始模型对象信");
        // 只改描述内容，所属商品不变
        current.setDescription(productDescription.getDescription());
        this.productDescriptionRepository.saveAndFlush(current);
        return current;
    }

    @Override
    public ProductDescription findDetailsByProduct(String productCode) {
        return this.findByProductCode(productCode);
    }

    @Override
    public ProductDescription findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ProductDescription description = this.productDescriptionRepository.findDetailsById(id);
        // A record belonging to another tenant is reported as absent.
        return description != null && StringUtils.equals(description.getTenantCode(), TenantUtils.getTenantCode()) ? description : null;
    }

    @Override
    public ProductDescription findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.productDescriptionRepository.findById(id)
                .filter(d -> StringUtils.equals(d.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        ProductDescription current = this.findById(id);
        // Deleting an unknown id, or one from another tenant, does nothing.
        if (current != null) {
            this.delete(current);
        }
    }

    @Override
    @Transactional
    public void delete(ProductDescription productDescription) {
        // No tenant check happens here; deleteById performs it before calling this method.
        this.productDescriptionRepository.delete(productDescription);
    }

    @Override
    public ProductDescription findByProductCode(String productCode) {
        if (StringUtils.isBlank(productCode)) {
            return null;
        }
        // The tenant comes from the current context, so the same product code in another tenant
        // never matches.
        return this.productDescriptionRepository.findByProductCode(productCode, TenantUtils.getTenantCode());
    }
}
