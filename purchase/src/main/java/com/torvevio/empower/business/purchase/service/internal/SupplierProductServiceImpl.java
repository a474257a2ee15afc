/*
 * Maintains the products a supplier offers and pages them with specification details. createForm
 * and updateForm handle single records, scoped to the current tenant. save reconciles a whole
 * incoming set with a supplier's stored products by id. fill stamps new records with audit data,
 * the owning supplier and a shelf status. findByConditions forces the current tenant into the
 * query parameters, pages through the repository, and attaches one ProductSpecificationVo per row
 * from a single batch lookup.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.entity.SupplierProduct;
import com.torvevio.empower.business.purchase.repository.SupplierProductRepository;
import com.torvevio.empower.business.purchase.repository.SupplierRepository;
import com.torvevio.empower.business.purchase.service.SupplierProductService;
import com.torvevio.empower.business.purchase.vo.SupplierPurchaseProductVo;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 供应商商品服务实现
 */
@Service("SupplierProductServiceImpl")
public class SupplierProductServiceImpl implements SupplierProductService {

    @Autowired
    private SupplierProductRepository supplierProductRepository;
    @Autowired
    private SupplierRepository supplierRepository;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private ProductService productService;
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    @Override
    @Transactional
    public SupplierProduct create(SupplierProduct supplierProduct) {
        // Thin alias; every check lives in createForm.
        return this.createForm(supplierProduct);
    }

    @Override
    @Transactional
    public SupplierProduct createForm(SupplierProduct supplierProduct) {
        Validate.notNull(supplierProduct, "进行当前操作时，信息对象必须传入!!");
        // A supplied id is rejected. Nulling it afterwards also clears an empty or whitespace id,
        // so the record is inserted.
        Validate.isTrue(StringUtils.isBlank(supplierProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        supplierProduct.setId(null);
        String tenantCode = TenantUtils.getTenantCode();
        // The supplier is resolved by code within the current tenant. A missing supplier fails
        // with its code inserted into the message.
        Supplier supplier = this.supplierRepository.findBySupplierCodeAndTenantCode(supplierProduct.getSupplierCode(), tenantCode);
        Validate.notNull(supplier, "添加信息时，未找到供应商【%s】", supplierProduct.getSupplierCode());
        this.basicsValidation(supplierProduct);
        // fill must run before saving, because it sets the supplier link, tenant and shelf status
        // that the new record needs.
        this.fill(supplierProduct, supplier, new Date(), SecurityUtils.getUserAccount());
        this.supplierProductRepository.save(supplierProduct);
        return supplierProduct;
    }

    @Override
    @Transactional
    public SupplierProduct update(SupplierProduct supplierProduct) {
        return this.updateForm(supplierProduct);
    }

    @Override
    @Transactional
    public SupplierProduct updateForm(SupplierProduct supplierProduct) {
        Validate.isTrue(StringUtils.isNotBlank(supplierProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        this.basicsValidation(supplierProduct);
        Optional<SupplierProduct> op = this.supplierProductRepository.findById(supplierProduct.getId());
        // A record that belongs to another tenant is filtered out and fails with the same
        // not-found error as a missing id.
        SupplierProduct current = op.filter(e -> StringUtils.equals(e.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
        current = Validate.notNull(current, "未发现指定的原始模型对象信");
        // Only the product codes, reference price and a given shelf status change; the supplier
        // link stays.
        this.basicsUpdate(current, supplierProduct);
        this.supplierProductRepository.saveAndFlush(current);
        return current;
    }

    @Override
    public SupplierProduct findDetailsById(String id) {
        // Blank ids return null without a query.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.supplierProductRepository.findDetailsById(id);
    }

    @Override
    public SupplierProduct findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.supplierProductRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, but an unknown id is a silent no-op.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        SupplierProduct current = this.findById(id);
        if (current != null) {
            this.supplierProductRepository.delete(current);
        }
    }

    /**
     * 按主键比对供应商已有的商品：新的创建、已有的更新、不再出现的删除
     */
    @Override
    @Transactional
    public void save(Set<SupplierProduct> supplierProducts, Supplier supplier) {
        Validate.notNull(supplier, "传入的供应商信息不能为空");
        // A null set is treated as empty instead of failing, so every stored product of the
        // supplier counts as no longer present.
        supplierProducts = supplierProducts == null ? Sets.newHashSet() : supplierProducts;
        for (SupplierProduct supplierProduct : supplierProducts) {
            this.basicsValidation(supplierProduct);
        }
        Set<SupplierProduct> deletes = Sets.newHashSet();
        Set<SupplierProduct> updates = Sets.newHashSet();
        Set<SupplierProduct> creates = Sets.newHashSet();
        // Incoming records indexed by id; when two share an id, the later one in iteration wins.
        Map<String, SupplierProduct> supplierProductMap = supplierProducts.stream().collect(Collectors.toMap(SupplierProduct::getId, v -> v, (v1, v2) -> v2));
        // The baseline uses the supplier's own code and tenant, not the context tenant.
        Set<SupplierProduct> dbSupplierProducts = this.supplierProductRepository.findBySupplierCodeAndTenantCode(supplier.getSupplierCode(), supplier.getTenantCode());
        this.nebulaToolkitService.collectionDiscrepancy(supplierProducts, dbSupplierProducts, UuidEntity::getId, deletes, updates, creates);
        if (!CollectionUtils.isEmpty(deletes)) {
            this.supplierProductRepository.deleteInBatch(deletes);
        }
        for (SupplierProduct update : updates) {
            this.basicsUpdate(update, supplierProductMap.get(update.getId()));
            this.supplierProductRepository.saveAndFlush(update);
        }
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        for (SupplierProduct create : creates) {
            // The id is cleared so each new record is inserted. fill then links it to this
            // supplier, using one shared timestamp and account.
            create.setId(null);
            this.fill(create, supplier, now, userAccount);
            this.supplierProductRepository.saveAndFlush(create);
        }
    }

    /**
     * 新建的供应商商品挂到供应商下，未给出上架状态时取商品当前的上架状态
     */
    private void fill(SupplierProduct supplierProduct, Supplier supplier, Date now, String userAccount) {
        // Sets the tenant from the supplier rather than from the context, so the record always
        // follows its supplier.
        supplierProduct.setCreateAccount(userAccount);
        supplierProduct.setCreateTime(now);
        supplierProduct.setModifyAccount(userAccount);
        supplierProduct.setModifyTime(now);
        supplierProduct.setSupplier(supplier);
        supplierProduct.setSupplierCode(supplier.getSupplierCode());
        supplierProduct.setTenantCode(supplier.getTenantCode());
        if (supplierProduct.getShelfStatus() == null) {
            // The product is looked up by code only. If it is missing, the shelf status stays
            // null.
            Product product = this.productService.findByProductCode(supplierProduct.getProductCode());
            supplierProduct.setShelfStatus(product == null ? null : product.getShelfStatus());
        }
    }

    /**
     * Reference price is copied even when null, which clears it. Shelf status is copied only when
     * given, so a null keeps the stored status.
     */
    private void basicsUpdate(SupplierProduct dbSupplierProduct, SupplierProduct supplierProduct) {
        dbSupplierProduct.setModifyAccount(SecurityUtils.getUserAccount());
        dbSupplierProduct.setModifyTime(new Date());
        dbSupplierProduct.setProductCode(supplierProduct.getProductCode());
        dbSupplierProduct.setProductSpecificationCode(supplierProduct.getProductSpecificationCode());
        dbSupplierProduct.setReferencePrice(supplierProduct.getReferencePrice());
        if (supplierProduct.getShelfStatus() != null) {
            dbSupplierProduct.setShelfStatus(supplierProduct.getShelfStatus());
        }
    }

    /**
     * Only the product code and the specification code are required.
     */
    private void basicsValidation(SupplierProduct supplierProduct) {
        Validate.notNull(supplierProduct, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(supplierProduct.getProductCode(), "商品编码不能为空！");
        Validate.notBlank(supplierProduct.getProductSpecificationCode(), "商品（规格）编码不能为空！");
    }

    @Override
    public Page<SupplierPurchaseProductVo> findByConditions(Pageable pageable, InvokeParams params) {
        params = params == null ? new InvokeParams() : params;
        // This overwrites any tenantCode the caller supplied with the current tenant, and it
        // modifies the caller's params object.
        params.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        Page<SupplierProduct> page = this.supplierProductRepository.queryPage(pageable, params);
        if (page.isEmpty()) {
            // An empty page returns early and skips the specification lookup.
            return Page.empty(pageable);
        }
        List<SupplierPurchaseProductVo> list = Lists.newArrayList(this.nebulaToolkitService.copyCollectionByWhiteList(page.getContent(), SupplierProduct.class, SupplierPurchaseProductVo.class, HashSet.class, ArrayList.class));
        // Distinct specification codes on this page only, fetched in one batch. Duplicate results
        // keep the first one.
        List<String> specificationCodes = list.stream().map(SupplierPurchaseProductVo::getProductSpecificationCode).distinct().collect(Collectors.toList());
        Map<String, ProductSpecificationVo> specificationMap = this.productSpecificationVoService.findBySpecificationCodeList(specificationCodes).stream()
                .collect(Collectors.toMap(ProductSpecificationVo::getProductSpecificationCode, Function.identity(), (a, b) -> a));
        // Rows whose specification is not found get a null productSpecification.
        list.forEach(e -> e.setProductSpecification(specificationMap.get(e.getProductSpecificationCode())));
        // The total comes from the repository's count, so page metadata covers every match, not
        // just this page's rows.
        return new PageImpl<>(list, pageable, page.getTotalElements());
    }
}
