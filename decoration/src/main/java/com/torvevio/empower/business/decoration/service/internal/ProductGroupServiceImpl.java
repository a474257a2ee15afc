/*
 * Manages product groups for the current tenant: creating, updating, deleting, looking them up and
 * paging them. The tenant comes from TenantUtils and the acting account from SecurityUtils. Create
 * stamps the audit fields, the tenant and a new code taken from a per-tenant Redis counter, then
 * validates. Update validates the incoming object first, then copies its fields onto the stored
 * row. Code and title must each be unique within a tenant, and create, update and
 * updateSelfStatusByCode each set the group status equal to the shelf status.
 */
package com.torvevio.empower.business.decoration.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.decoration.constant.DecorationConstants;
import com.torvevio.empower.business.decoration.dto.ProductGroupDto;
import com.torvevio.empower.business.decoration.entity.ProductGroup;
import com.torvevio.empower.business.decoration.repository.ProductGroupRepository;
import com.torvevio.empower.business.decoration.repository.internal.ProductGroupRepositoryCustom;
import com.torvevio.empower.business.decoration.service.ProductGroupService;
import com.torvevio.empower.business.decoration.vo.ProductGroupVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("DecorationProductGroupServiceImpl")
public class ProductGroupServiceImpl implements ProductGroupService {

    @Autowired
    private ProductGroupRepository productGroupRepository;
    /**
     * Custom repository implementation chosen by bean name; here it serves only the paged query in
     * queryPage.
     */
    @Autowired
    @Qualifier("_ProductGroupRepositoryImpl")
    private ProductGroupRepositoryCustom productGroupRepositoryCustom;
    /**
     * Used only by generateCode to hand out incrementing code indexes per tenant.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    @Override
    @Transactional
    public ProductGroup create(ProductGroup productGroup) {
       // Delegates so that both entry points share the same stamping, code generation and
       // validation.
       return this.createForm(productGroup);
    }

    @Override
    @Transactional
    public ProductGroup createForm(ProductGroup productGroup) {
        // One timestamp is shared, so a new row's create and modify times are identical.
        Date now = new Date();
        productGroup.setCreateAccount(SecurityUtils.getUserAccount());
        productGroup.setCreateTime(now);
        productGroup.setModifyAccount(SecurityUtils.getUserAccount());
        productGroup.setModifyTime(now);
        // Tenant and code are set here, before createValidation, so their notBlank checks test
        // these server-side values rather than anything the caller sent; the Redis counter has
        // already advanced by the time any later check fails.
        productGroup.setTenantCode(TenantUtils.getTenantCode());
        productGroup.setCode(this.generateCode(TenantUtils.getTenantCode()));
        // 设置商品组状态一致
        productGroup.setTstatus(productGroup.getShelfStatus());

        // Validation runs after the fields above are filled, so a caller-supplied status, code or
        // tenant is overwritten before it is checked.
        this.createValidation(productGroup);
        // saveAndFlush writes at once, so a database constraint failure surfaces inside this call
        // rather than at commit.
        productGroupRepository.saveAndFlush(productGroup);
        return productGroup;
    }

    /**
     * Each failed check throws through Commons Lang Validate with its message, so the first broken
     * rule aborts the create before anything is saved.
     */
    private void createValidation(ProductGroup productGroup) {
        Validate.notNull(productGroup, "进行当前操作时，信息对象必须传入!!");
        // A caller must not pre-assign an id; a blank but non-null id passes this check and is
        // cleared just below so that the store assigns one.
        Validate.isTrue(StringUtils.isBlank(productGroup.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // 设置主键为空
        productGroup.setId(null);
        Validate.notBlank(productGroup.getTenantCode(),"添加信息时，租户编号不能为空！");
        Validate.notBlank(productGroup.getCode(),"添加信息时，商品组编号不能为空！");
        Validate.notBlank(productGroup.getTitle(),"添加信息时，商品组标题名称不能为空！");
        Validate.notNull(productGroup.getSortIndex(),"添加信息时，排序权重不能为空！");
        Validate.notNull(productGroup.getShelfStatus(),"添加信息时，上下架状态不能为空！");
        Validate.notNull(productGroup.getTstatus(),"添加信息时，商品组状态不能为空！");
        Validate.notNull(productGroup.getDisplayNum(),"添加信息时，展示数量不能为空！");
        Validate.notNull(productGroup.getDisplayType(),"添加信息时，展示类型不能为空！");
        Validate.notNull(productGroup.getDisplayOrder(),"添加信息时，展示顺序不能为空！");
        // The upper bound DecorationConstants.DISPLAY_MAX_NUM is inclusive; no lower bound is
        // checked, so zero or negative counts pass.
        Validate.isTrue(productGroup.getDisplayNum() <= DecorationConstants.DISPLAY_MAX_NUM, "展示数量不能超过%d个", DecorationConstants.DISPLAY_MAX_NUM);
        // The length checks use strict less-than, so the longest accepted tenant code, title or
        // extension value is 254 characters and the longest code 63; a 255-character title fails.
        // Only extension fields 1 to 7 are checked.
        Validate.isTrue(productGroup.getTenantCode() == null || productGroup.getTenantCode().length() < 255,"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getCode() == null || productGroup.getCode().length() < 64,"商品组编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productGroup.getTitle() == null || productGroup.getTitle().length() < 255,"商品组标题名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend1() == null || productGroup.getExtend1().length() < 255,"扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend2() == null || productGroup.getExtend2().length() < 255,"扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend3() == null || productGroup.getExtend3().length() < 255,"扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend4() == null || productGroup.getExtend4().length() < 255,"扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend5() == null || productGroup.getExtend5().length() < 255,"扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend6() == null || productGroup.getExtend6().length() < 255,"扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend7() == null || productGroup.getExtend7().length() < 255,"扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Both lookups are scoped to the current tenant, so the same code or title may already
        // exist under another tenant.
        ProductGroup currentProductGroup = this.findByCode(productGroup.getCode());
        Validate.isTrue(currentProductGroup==null, "商品组编号已存在,请检查");
         currentProductGroup = this.findByTitle(productGroup.getTitle());
        Validate.isTrue(currentProductGroup==null, "商品组标题名称已存在,请检查");
        // Per the messages, display type 2 shows products by category; only then must the three
        // category fields be non-blank. The null check above keeps this comparison from failing on
        // unboxing.
        if (productGroup.getDisplayType() == 2) {
            Validate.notBlank(productGroup.getProductCategoryCode(),"按分类展示商品时，商品分类编号不能为空！");
            Validate.notBlank(productGroup.getProductCategoryName(),"按分类展示商品时，商品分类名称不能为空！");
            Validate.notBlank(productGroup.getProductCategoryFlatCode(),"按分类展示商品时，商品快速分类编码不能为空！");
        }
    }

    /**
     * 生成商品组编码
     * @param tenantCode 租户编码
     */
    private String generateCode(String tenantCode) {
        // The key includes the tenant, so each tenant has its own counter, e.g. tenant t1 uses
        // product:group:code:index:t1.
        String redisKey = String.format("product:group:code:index:%s", tenantCode);
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // The index string returned by RedisMutexService, with whatever formatting it applies, is
        // prefixed with PG to form the code.
        return StringUtils.join("PG", index);
    }

    @Override
    @Transactional
    public ProductGroup update(ProductGroup productGroup) {
        // Delegates so both entry points share the same validation and field copying.
        return this.updateForm(productGroup);
    }

    @Override
    @Transactional
    public ProductGroup updateForm(ProductGroup productGroup) {
        // Validates before loading, so the uniqueness checks compare matches against the caller's
        // id; this also guarantees the id is non-blank for the lookup below.
        this.updateValidation(productGroup);

        ProductGroup currentProductGroup = productGroupRepository.findById(productGroup.getId()).orElse(null);
        Validate.notNull(currentProductGroup,"未发现指定的原始模型对象信");
        // A row of another tenant gets the same not-found message, so ids from other tenants
        // cannot be updated through this method.
        Validate.isTrue(StringUtils.equals(currentProductGroup.getTenantCode(), TenantUtils.getTenantCode()), "未发现指定的原始模型对象信");
        Date now = new Date();
        currentProductGroup.setModifyAccount(SecurityUtils.getUserAccount());
        currentProductGroup.setModifyTime(now);
        // The tenant is reset from context, so the tenant code the caller sent only has to pass
        // validation and is never stored.
        currentProductGroup.setTenantCode(TenantUtils.getTenantCode());
        // Unlike create, update takes the code from the caller, subject to the per-tenant
        // uniqueness check.
        currentProductGroup.setCode(productGroup.getCode());
        currentProductGroup.setTitle(productGroup.getTitle());
        currentProductGroup.setSortIndex(productGroup.getSortIndex());
        currentProductGroup.setShelfStatus(productGroup.getShelfStatus());
        // Reads the shelf status set two lines above, so it must stay after that line to keep both
        // statuses equal; the caller's tstatus is required by validation but not stored.
        currentProductGroup.setTstatus(currentProductGroup.getShelfStatus());
        currentProductGroup.setDisplayNum(productGroup.getDisplayNum());
        currentProductGroup.setDisplayType(productGroup.getDisplayType());
        currentProductGroup.setDisplayOrder(productGroup.getDisplayOrder());
        currentProductGroup.setProductCategoryCode(productGroup.getProductCategoryCode());
        currentProductGroup.setProductCategoryFlatCode(productGroup.getProductCategoryFlatCode());
        currentProductGroup.setProductCategoryName(productGroup.getProductCategoryName());
        currentProductGroup.setExtend1(productGroup.getExtend1());
        currentProductGroup.setExtend2(productGroup.getExtend2());
        currentProductGroup.setExtend3(productGroup.getExtend3());
        currentProductGroup.setExtend4(productGroup.getExtend4());
        currentProductGroup.setExtend5(productGroup.getExtend5());
        currentProductGroup.setExtend6(productGroup.getExtend6());
        currentProductGroup.setExtend7(productGroup.getExtend7());
        currentProductGroup.setExtend8(productGroup.getExtend8());
        currentProductGroup.setExtend9(productGroup.getExtend9());
        currentProductGroup.setExtend10(productGroup.getExtend10());
        currentProductGroup.setExtend11(productGroup.getExtend11());
        productGroupRepository.saveAndFlush(currentProductGroup);
        return currentProductGroup;
    }

    /**
     * Unlike createValidation, the tenant code and code checked here are the caller's values, not
     * server-filled ones.
     */
    private void updateValidation(ProductGroup productGroup) {
        Validate.isTrue(!StringUtils.isBlank(productGroup.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(productGroup.getTenantCode(),"修改信息时，租户编号不能为空！");
        Validate.notBlank(productGroup.getCode(),"修改信息时，商品组编号不能为空！");
        Validate.notBlank(productGroup.getTitle(),"修改信息时，商品组标题名称不能为空！");
        Validate.notNull(productGroup.getSortIndex(),"修改信息时，排序权重不能为空！");
        Validate.notNull(productGroup.getTstatus(),"修改信息时，商品组状态不能为空！");
        Validate.notNull(productGroup.getShelfStatus(),"修改信息时，上下架状态不能为空！");
        Validate.notNull(productGroup.getDisplayNum(),"修改信息时，展示数量不能为空！");
        Validate.notNull(productGroup.getDisplayType(),"修改信息时，展示类型不能为空！");
        Validate.notNull(productGroup.getDisplayOrder(),"修改信息时，展示顺序不能为空！");
        Validate.isTrue(productGroup.getDisplayNum() <= DecorationConstants.DISPLAY_MAX_NUM, "展示数量不能超过%d个", DecorationConstants.DISPLAY_MAX_NUM);
        ProductGroup currentForCode = this.findByCode(productGroup.getCode());
        // A match with the same id is the row being edited and is allowed: group A keeping its own
        // title passes, but A taking group B's title fails.
        Validate.isTrue(currentForCode==null || StringUtils.equals(currentForCode.getId(), productGroup.getId()), "商品组编号已存在,请检查");
        currentForCode = this.findByTitle(productGroup.getTitle());
        Validate.isTrue(currentForCode==null || StringUtils.equals(currentForCode.getId(), productGroup.getId()), "商品组标题名称已存在,请检查");
        Validate.isTrue(productGroup.getTenantCode() == null || productGroup.getTenantCode().length() < 255,"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getCode() == null || productGroup.getCode().length() < 64,"商品组编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productGroup.getTitle() == null || productGroup.getTitle().length() < 255,"商品组标题名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend1() == null || productGroup.getExtend1().length() < 255,"扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend2() == null || productGroup.getExtend2().length() < 255,"扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend3() == null || productGroup.getExtend3().length() < 255,"扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend4() == null || productGroup.getExtend4().length() < 255,"扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend5() == null || productGroup.getExtend5().length() < 255,"扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend6() == null || productGroup.getExtend6().length() < 255,"扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(productGroup.getExtend7() == null || productGroup.getExtend7().length() < 255,"扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        if (productGroup.getDisplayType() == 2) {
            Validate.notBlank(productGroup.getProductCategoryCode(),"按分类展示商品时，商品分类编号不能为空！");
            Validate.notBlank(productGroup.getProductCategoryName(),"按分类展示商品时，商品分类名称不能为空！");
            Validate.notBlank(productGroup.getProductCategoryFlatCode(),"按分类展示商品时，商品快速分类编号不能为空！");
        }
    }

    @Override
    public ProductGroup findDetailsById(String id) {
        // A blank id returns null without querying.
        if(StringUtils.isBlank(id)) {
            return null;
        }
        return productGroupRepository.findDetailsById(id);
    }

    @Override
    public ProductGroup findById(String id) {
        if(StringUtils.isBlank(id)) {
            return null;
        }
        return productGroupRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id is rejected, but an id with no row is ignored, so repeating a delete does not
        // fail.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        ProductGroup current = this.findById(id);
        if(current != null) {
            productGroupRepository.delete(current);
        }
    }

    @Override
    public ProductGroup findByCode(String code) {
        // With no tenant in context, null is returned without a lookup, which the uniqueness
        // checks treat as no conflict.
        if (StringUtils.isBlank(code) || StringUtils.isBlank(TenantUtils.getTenantCode())) {
            return null;
        }
        return this.productGroupRepository.findByCodeAndTenantCode(code, TenantUtils.getTenantCode());
    }

    @Override
    public ProductGroup findByTitle(String title) {
        if (StringUtils.isBlank(title) || StringUtils.isBlank(TenantUtils.getTenantCode())) {
            return null;
        }
        return this.productGroupRepository.findByTitleAndTenantCode(title, TenantUtils.getTenantCode());
    }

    @Override
    public Page<ProductGroupVo> queryPage(ProductGroupDto dto, Pageable pageable) {
        // A missing filter becomes an empty one for the context tenant, and a blank tenant on a
        // given filter is filled the same way.
        if (dto == null) {
            dto = new ProductGroupDto();
            dto.setTenantCode(TenantUtils.getTenantCode());
        }

        if (StringUtils.isBlank(dto.getTenantCode())) {
            dto.setTenantCode(TenantUtils.getTenantCode());
        }

        Page<ProductGroupVo> pages = productGroupRepositoryCustom.queryPage(dto, pageable);
        // A null or empty result gives an empty page that keeps the caller's pageable.
        if (pages == null || CollectionUtils.isEmpty(pages.getContent())) {
            return Page.empty(pageable);
        }

        List<ProductGroupVo> content = pages.getContent();
        // 先按照创建时间倒序
        // 再按照排序权重倒序
        // 再按照上下架状态
        content = this.processSort(content);
        // Sorting covers only this page's rows, so order across pages follows the repository
        // query; the total stays the repository's count even when processSort leaves out rows.
        return new PageImpl<ProductGroupVo>(content, pageable, pages.getTotalElements());
    }

    @Override
    public List<ProductGroup> findByTenantCode(String tenantCode) {
        // A blank tenant returns an empty mutable list without querying.
        if (StringUtils.isBlank(tenantCode)) {
            return Lists.newArrayList();
        }
        return this.productGroupRepository.findByTenantCode(tenantCode);
    }

    @Override
    @Transactional
    public void updateSelfStatusByCode(String code, Integer selfStatus) {
        // The tenant must exist even when the call then does nothing.
        String tenantCode = TenantUtils.getTenantCode();
        Validate.notBlank(tenantCode, "租户编码不存在，请检查");
        // A blank code or null status skips the update without error; an unknown code throws.
        if (StringUtils.isNotBlank(code) && selfStatus != null) {
            ProductGroup productGroup = this.findByCode(code);
            Validate.notNull(productGroup, "商品组不存在，请检查");
            // Both statuses get the same value, matching what create and update keep.
            productGroup.setTstatus(selfStatus);
            productGroup.setShelfStatus(selfStatus);
            productGroup.setModifyAccount(SecurityUtils.getUserAccount());
            productGroup.setModifyTime(new Date());
            productGroupRepository.saveAndFlush(productGroup);
        }
    }

    @Override
    public List<ProductGroup> findEffectiveByTenantCode(String tenantCode) {
        // Falls back to the context tenant; an empty list comes back only when both tenants are
        // blank.
        if (StringUtils.isBlank(tenantCode) && StringUtils.isBlank(TenantUtils.getTenantCode())) {
            return Lists.newArrayList();
        }

        if (StringUtils.isBlank(tenantCode)) {
            tenantCode = TenantUtils.getTenantCode();
        }
        return this.productGroupRepository.findEffectiveByTenantCode(tenantCode);
    }

    /**
     * 对排序进行处理
     */
    private List<ProductGroupVo> processSort(List<ProductGroupVo> content) {

        // Rows with tstatus 1 come first, then rows with tstatus 2; rows with any other status are
        // left out of the result.
        List<ProductGroupVo> result = Lists.newArrayList();

        // Sorting an ordered stream is stable, so the second sort decides and the first only
        // breaks ties: sortIndex descending, then newest createTime first. Example: A (sortIndex
        // 5, created day 1), B (5, day 3), C (9, day 2) end as C, B, A. A null sortIndex or
        // createTime makes the comparator throw a NullPointerException.
        List<ProductGroupVo> hasEffective = content.stream()
                .filter(e -> e.getTstatus() == 1)
                .sorted(Comparator.comparing(ProductGroupVo::getCreateTime).reversed())
                .sorted(Comparator.comparing(ProductGroupVo::getSortIndex).reversed())
                .collect(Collectors.toList());

        // Rows with tstatus 2 are ordered the same way and appended after the tstatus 1 rows.
        List<ProductGroupVo> downSelf = content.stream()
                .filter(e -> e.getTstatus() == 2)
                .sorted(Comparator.comparing(ProductGroupVo::getCreateTime).reversed())
                .sorted(Comparator.comparing(ProductGroupVo::getSortIndex).reversed())
                .collect(Collectors.toList());

        result.addAll(hasEffective);
        result.addAll(downSelf);
        return result;
    }
}
