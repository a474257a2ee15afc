/*
 * Creates, updates, looks up and deletes tenant-scoped products together with their unit prices,
 * specifications, files, multiple specifications and description. Writes save the product through
 * the repository first. The detail services then take that saved product as owner. Reads go
 * through findById or a repository query carrying the current tenant code, so another tenant's
 * product looks absent. After details change, updateImageResourceStatus recomputes the two image
 * status flags from the stored files and specifications. Update, shelf-status change and delete
 * call every registered ProductEventListener and then ask the flat product service to refresh its
 * cache for the tenant and product code.
 */
package com.torvevio.empower.business.product.service.internal;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.dto.ProductDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.entity.ProductDescription;
import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.empower.business.product.entity.ProductShowCategory;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductTag;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.repository.ProductFileRepository;
import com.torvevio.empower.business.product.repository.ProductImageResourceRepository;
import com.torvevio.empower.business.product.repository.ProductRepository;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.empower.business.product.service.ProductCategoryService;
import com.torvevio.empower.business.product.service.ProductDescriptionService;
import com.torvevio.empower.business.product.service.ProductFileService;
import com.torvevio.empower.business.product.service.ProductMultipleSpecificationService;
import com.torvevio.empower.business.product.service.ProductPricingService;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductShowCategoryService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.product.service.ProductTagService;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.product.service.ProductUnitSpecificationAndPriceService;
import com.torvevio.empower.business.product.service.notifier.ProductEventListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品（SPU）服务实现：商品及其规格、单位与价格、文件、多规格和描述一同保存；
 * 商品变更后通知商品缓存刷新，并通知商品事件监听。
 */
@Service("ProductServiceImpl")
public class ProductServiceImpl implements ProductService {

    /**
     * 上架状态：1 立即上架，2 暂不上架
     */
    private static final Integer SHELF_STATUS_UP = 1;
    private static final Integer SHELF_STATUS_DOWN = 2;
    /**
     * 图片状态：1 待完善（待配图），2 已完善（完成配图）
     */
    private static final Integer IMAGE_STATUS_TODO = 1;
    private static final Integer IMAGE_STATUS_DONE = 2;

    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private ProductFileRepository productFileRepository;
    @Autowired
    private ProductImageResourceRepository productImageResourceRepository;
    @Autowired
    private ProductSpecificationRepository productSpecificationRepository;
    @Autowired
    @Lazy
    private ProductSpecificationService productSpecificationService;
    @Autowired
    @Lazy
    private ProductUnitAndPriceService productUnitAndPriceService;
    @Autowired
    @Lazy
    private ProductUnitSpecificationAndPriceService productUnitSpecificationAndPriceService;
    @Autowired
    @Lazy
    private ProductPricingService productPricingService;
    @Autowired
    @Lazy
    private ProductFileService productFileService;
    @Autowired
    @Lazy
    private ProductMultipleSpecificationService productMultipleSpecificationService;
    @Autowired
    @Lazy
    private ProductDescriptionService productDescriptionService;
    @Autowired
    @Lazy
    private ProductBrandService productBrandService;
    @Autowired
    @Lazy
    private ProductCategoryService productCategoryService;
    @Autowired
    @Lazy
    private ProductShowCategoryService productShowCategoryService;
    @Autowired
    @Lazy
    private ProductTagService productTagService;
    @Autowired
    @Lazy
    private ProductFlatService productFlatService;
    /**
     * Left null when no listener bean exists, which is why every loop over it is guarded by
     * CollectionUtils.isEmpty first.
     */
    @Autowired(required = false)
    private List<ProductEventListener> productEventListeners;

    @Override
    @Transactional
    public Product create(ProductDto productDto) {
        // Delegates wholly to createForm. Unlike update, creation calls no event listener and
        // requests no cache refresh.
        return this.createForm(productDto);
    }

    @Override
    @Transactional
    public Product createForm(ProductDto productDto) {
        Validate.notNull(productDto, "商品信息不能为空");
        Product product = new Product();
        // Brand, category, show category and tags are checked and resolved here, before code and
        // name are validated. So a bad brand fails first even when the code is blank.
        this.copyBasics(productDto, product);
        Date now = new Date();
        product.setProductCode(productDto.getProductCode());
        product.setCreateAccount(SecurityUtils.getUserAccount());
        product.setCreateTime(now);
        product.setModifyAccount(SecurityUtils.getUserAccount());
        product.setModifyTime(now);
        // The tenant code must be set before createValidation, because its duplicate-code lookup
        // is scoped by it.
        product.setTenantCode(TenantUtils.getTenantCode());
        this.createValidation(product);
        this.productRepository.save(product);
        // 明细在商品保存之后创建，它们都以商品为外键
        this.productUnitAndPriceService.createInsertAbleEntitySet(productDto.getProductUnitAndPrices(), product);
        this.productSpecificationService.createInsertAbleEntitySet(productDto.getProductSpecifications(), product);
        this.productFileService.createInsertAbleEntitySet(productDto.getProductFiles(), product);
        this.productMultipleSpecificationService.createInsertAbleEntitySet(productDto.getProductMultipleSpecifications(), product);
        // The description is optional on create; without it no description row is written.
        if (productDto.getProductDescription() != null) {
            this.productDescriptionService.createInsertAbleEntity(productDto.getProductDescription(), product);
        }
        // Runs last so the file and specification counts include the rows just inserted. It
        // reloads the product by id through the tenant filter.
        this.updateImageResourceStatus(product.getId());
        return product;
    }

    /**
     * 复制可编辑的基本信息，并把品牌、分类、展示分类、标签换成库中的对象
     */
    private void copyBasics(Product source, Product target) {
        target.setProductName(source.getProductName());
        target.setShelfStatus(source.getShelfStatus());
        target.setDefaultWarehouseCode(source.getDefaultWarehouseCode());
        target.setWarehouseName(source.getWarehouseName());
        target.setSearchKeyword(source.getSearchKeyword());
        target.setRemark(source.getRemark());
        // Only the id of the submitted brand is used, and the stored brand replaces the submitted
        // object. A missing or blank id fails before any lookup.
        Validate.isTrue(source.getProductBrand() != null && StringUtils.isNotBlank(source.getProductBrand().getId()), "请选择商品品牌！");
        ProductBrand productBrand = this.productBrandService.findById(source.getProductBrand().getId());
        Validate.notNull(productBrand, "商品品牌不存在！");
        target.setProductBrand(productBrand);
        Validate.isTrue(source.getProductCategory() != null && StringUtils.isNotBlank(source.getProductCategory().getId()), "请选择商品分类！");
        ProductCategory productCategory = this.productCategoryService.findById(source.getProductCategory().getId());
        // Unlike the brand, the category must also belong to the current tenant. A category from
        // another tenant fails with the same not-found message.
        Validate.isTrue(productCategory != null && StringUtils.equals(productCategory.getTenantCode(), TenantUtils.getTenantCode()), "商品分类不存在！");
        target.setProductCategory(productCategory);
        // The show category is optional: a missing or blank id sets it to null, while an id that
        // matches nothing fails.
        ProductShowCategory productShowCategory = null;
        if (source.getProductShowCategory() != null && StringUtils.isNotBlank(source.getProductShowCategory().getId())) {
            productShowCategory = this.productShowCategoryService.findById(source.getProductShowCategory().getId());
            Validate.notNull(productShowCategory, "展示分类不存在！");
        }
        target.setProductShowCategory(productShowCategory);
        // A new set is always built, so on update the tags are replaced, not merged. An empty or
        // null source leaves the product with no tags.
        Set<ProductTag> tags = new HashSet<>();
        if (!CollectionUtils.isEmpty(source.getTags())) {
            for (ProductTag tag : source.getTags()) {
                // Each tag is looked up by id and must belong to the current tenant. One bad tag
                // aborts the whole copy.
                ProductTag current = this.productTagService.findById(tag.getId());
                Validate.isTrue(current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode()), "商品标签不存在！");
                tags.add(current);
            }
        }
        target.setTags(tags);
    }

    private void createValidation(Product product) {
        Validate.notBlank(product.getProductCode(), "添加信息时，商品编码不能为空！");
        Validate.notBlank(product.getProductName(), "添加信息时，商品名称不能为空！");
        // The check is strict less-than: a 63-character code passes and a 64-character one fails.
        // The name likewise allows at most 127 characters.
        Validate.isTrue(product.getProductCode().length() < 64, "商品编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(product.getProductName().length() < 128, "商品名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        // Only 1 and 2 are accepted. A null status fails because equals on a constant never
        // matches null.
        Validate.isTrue(SHELF_STATUS_UP.equals(product.getShelfStatus()) || SHELF_STATUS_DOWN.equals(product.getShelfStatus()), "上架状态只能为1（立即上架）或2（暂不上架）！");
        // The duplicate check is scoped to the tenant, so the same code may exist under another
        // tenant.
        Product exist = this.productRepository.findByProductCode(product.getProductCode(), product.getTenantCode());
        Validate.isTrue(exist == null, "商品编码已存在,请检查");
    }

    @Override
    @Transactional
    public Product update(ProductDto productDto) {
        Validate.notNull(productDto, "商品信息不能为空");
        // updateForm validates and saves the base fields first. If the product is missing, it
        // fails before any detail is touched.
        Product current = this.updateForm(productDto);
        // 明细按提交的内容同步：有主键的更新，没有主键的新建，库中多出的删除
        this.productUnitAndPriceService.updateFormBatch(productDto.getProductUnitAndPrices(), current);
        this.productSpecificationService.updateFormBatch(productDto.getProductSpecifications(), current);
        // Only the file set is defaulted to an empty set when null. The other detail sets are
        // passed on as given.
        this.productFileService.updateFormBatch(ObjectUtils.defaultIfNull(productDto.getProductFiles(), Sets.newHashSet()), current);
        this.productMultipleSpecificationService.updateFormBatch(productDto.getProductMultipleSpecifications(), current);
        ProductDescription description = productDto.getProductDescription();
        // A null description leaves the stored description unchanged.
        if (description != null) {
            ProductDescription currentDescription = this.productDescriptionService.findByProductCode(current.getProductCode());
            if (currentDescription == null) {
                // The id is cleared so the submitted object is inserted as a new row rather than
                // matched by its id.
                description.setId(null);
                this.productDescriptionService.createInsertAbleEntity(description, current);
            } else {
                // Only the text is copied onto the stored description; other submitted fields are
                // ignored.
                currentDescription.setDescription(description.getDescription());
                this.productDescriptionService.updateForm(currentDescription);
            }
        }
        this.updateImageResourceStatus(current.getId());
        // Listeners receive the product after all details and both image statuses have been
        // written.
        if (!CollectionUtils.isEmpty(this.productEventListeners)) {
            for (ProductEventListener listener : this.productEventListeners) {
                listener.onUpdate(current);
            }
        }
        // The cache refresh is requested last, keyed by tenant code and product code.
        this.productFlatService.notifyCacheRefresh(current.getTenantCode(), current.getProductCode());
        return current;
    }

    @Override
    @Transactional
    public Product updateForm(Product product) {
        Validate.notNull(product, "商品信息不能为空");
        Validate.notBlank(product.getId(), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // findById filters by tenant, so an id belonging to another tenant fails here as not
        // found.
        Product current = this.findById(product.getId());
        Validate.notNull(current, "未发现指定的原始模型对象信");
        Validate.notBlank(product.getProductName(), "修改信息时，商品名称不能为空！");
        Validate.isTrue(product.getProductName().length() < 128, "商品名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(SHELF_STATUS_UP.equals(product.getShelfStatus()) || SHELF_STATUS_DOWN.equals(product.getShelfStatus()), "上架状态只能为1（立即上架）或2（暂不上架）！");
        // 商品编码由创建时确定，修改时保持不变
        this.copyBasics(product, current);
        current.setModifyAccount(SecurityUtils.getUserAccount());
        current.setModifyTime(new Date());
        // saveAndFlush writes the base fields at once, before the detail services run in the same
        // transaction.
        this.productRepository.saveAndFlush(current);
        return current;
    }

    @Override
    public Set<Product> findDetailsByProductCategory(String productCategoryCode) {
        // A blank code returns an empty set rather than null, and no query is run.
        if (StringUtils.isBlank(productCategoryCode)) {
            return Sets.newHashSet();
        }
        // The single code is wrapped in a list for the repository's list-based query.
        return this.productRepository.findByProductCategoryCodeList(Lists.newArrayList(productCategoryCode), TenantUtils.getTenantCode());
    }

    @Override
    public Set<Product> findDetailsByProductBrand(String productBrandCode) {
        if (StringUtils.isBlank(productBrandCode)) {
            return Sets.newHashSet();
        }
        return this.productRepository.findByProductBrandCodeList(Lists.newArrayList(productBrandCode), TenantUtils.getTenantCode());
    }

    @Override
    public Set<Product> findDetailsByTags(String productTagCode) {
        if (StringUtils.isBlank(productTagCode)) {
            return Sets.newHashSet();
        }
        return this.productRepository.findByTagCode(productTagCode, TenantUtils.getTenantCode());
    }

    @Override
    public Product findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // This repository lookup is by id alone, so the tenant is checked afterwards and a
        // mismatch returns null.
        Product product = this.productRepository.findDetailsById(id);
        return product != null && StringUtils.equals(product.getTenantCode(), TenantUtils.getTenantCode()) ? product : null;
    }

    @Override
    public Product findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // 其他租户的商品视为不存在
        return this.productRepository.findById(id).filter(product -> StringUtils.equals(product.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        Product current = this.findById(id);
        // A missing or other-tenant id returns silently instead of failing.
        if (current == null) {
            return;
        }
        // 监听者可以抛出异常拒绝删除（例如商品已被其他业务使用）
        if (!CollectionUtils.isEmpty(this.productEventListeners)) {
            for (ProductEventListener listener : this.productEventListeners) {
                listener.onDelete(current);
            }
        }
        // Pricings attached to each specification are deleted before the specifications
        // themselves. Product-level pricings follow next.
        Set<ProductSpecification> specifications = current.getProductSpecifications();
        if (!CollectionUtils.isEmpty(specifications)) {
            for (ProductSpecification specification : specifications) {
                this.productPricingService.deleteByBatch(specification.getProductPricings());
            }
        }
        this.productPricingService.deleteByBatch(current.getProductPricings());
        // Unit/specification price rows are removed before the specifications and unit prices are.
        Set<ProductUnitSpecificationAndPrice> unitSpecificationAndPrices = current.getProductUnitSpecificationAndPrices();
        if (!CollectionUtils.isEmpty(unitSpecificationAndPrices)) {
            this.productUnitSpecificationAndPriceService.deleteByBatch(unitSpecificationAndPrices);
        }
        this.productSpecificationService.deleteByBatch(specifications);
        this.productUnitAndPriceService.deleteByBatch(current.getProductUnitAndPrices());
        this.productFileService.deleteByBatch(current.getProductFiles());
        this.productMultipleSpecificationService.deleteByBatch(current.getProductMultipleSpecifications());
        // The description is found by product code, not through an association on the entity.
        ProductDescription description = this.productDescriptionService.findByProductCode(current.getProductCode());
        if (description != null) {
            this.productDescriptionService.delete(description);
        }
        Set<ProductImageResource> imageResources = current.getProductImageResources();
        if (!CollectionUtils.isEmpty(imageResources)) {
            this.productImageResourceRepository.deleteAll(imageResources);
        }
        // The tag set is emptied before the delete. The tags themselves are not passed to any
        // delete call.
        current.getTags().clear();
        this.productRepository.delete(current);
        // Uses the codes from the loaded entity, which stay readable after the delete call.
        this.productFlatService.notifyCacheRefresh(current.getTenantCode(), current.getProductCode());
    }

    @Override
    public Product findByProductCode(String productCode) {
        if (StringUtils.isBlank(productCode)) {
            return null;
        }
        return this.productRepository.findByProductCode(productCode, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public void updateShelfStatus(Integer shelfStatus, String productCode) {
        // The status is checked before the product lookup, so an invalid status fails even for an
        // unknown code.
        Validate.isTrue(SHELF_STATUS_UP.equals(shelfStatus) || SHELF_STATUS_DOWN.equals(shelfStatus), "上架状态只能为1（立即上架）或2（暂不上架）！");
        Product product = this.findByProductCode(productCode);
        Validate.notNull(product, "商品不存在");
        product.setShelfStatus(shelfStatus);
        product.setModifyAccount(SecurityUtils.getUserAccount());
        product.setModifyTime(new Date());
        this.productRepository.saveAndFlush(product);
        if (!CollectionUtils.isEmpty(this.productEventListeners)) {
            for (ProductEventListener listener : this.productEventListeners) {
                // Listeners get the product code and the new status, not the product entity.
                listener.onUpdateShelfStatus(productCode, shelfStatus);
            }
        }
        this.productFlatService.notifyCacheRefresh(product.getTenantCode(), productCode);
    }

    @Override
    public List<Product> findByTenantCodeAndProductCodeIn(List<String> productCodes) {
        if (CollectionUtils.isEmpty(productCodes)) {
            // Null or empty input returns an empty list without a query.
            return Lists.newArrayList();
        }
        return this.productRepository.findByTenantCodeAndProductCodeIn(TenantUtils.getTenantCode(), productCodes);
    }

    @Override
    @Transactional
    public void updateImageResourceStatus(String productId) {
        // Goes through findById, so a blank, unknown or other-tenant id is ignored without error.
        Product product = this.findById(productId);
        if (product == null) {
            return;
        }
        // 有商品图片即为已完善；每个规格都配了图即为完成配图
        Integer fileCount = this.productFileRepository.countByProductId(productId);
        // Example: 3 stored files give status 2, while 0 files or a null count give 1.
        product.setProductImageStatus(fileCount != null && fileCount > 0 ? IMAGE_STATUS_DONE : IMAGE_STATUS_TODO);
        Set<ProductSpecification> specifications = this.productSpecificationRepository.findDetailsByProduct(productId);
        // A product with no specifications counts as not done. Example: two specifications with
        // one lacking an image give status 1, and both with images give 2.
        boolean allSpecificationsHaveImage = !CollectionUtils.isEmpty(specifications)
                && specifications.stream().map(ProductSpecification::getProductImageResource).allMatch(Objects::nonNull);
        product.setSpecificationImageStatus(allSpecificationsHaveImage ? IMAGE_STATUS_DONE : IMAGE_STATUS_TODO);
        this.productRepository.save(product);
    }
}
