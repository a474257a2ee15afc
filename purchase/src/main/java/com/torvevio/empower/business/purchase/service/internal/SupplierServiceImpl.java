/*
 * Manages supplier records scoped to the caller's tenant: creation with a generated code, update,
 * lookup, deletion, status change and paged search. Creation stamps audit fields and the tenant,
 * builds the code from a per-tenant Redis counter, rejects a code already stored for the tenant,
 * validates, saves, then passes the product list to the supplier-product service. Updates load the
 * stored row, copy the editable fields onto it and flush before the product relation is saved
 * again. Lookups by id filter through belongsToCurrentTenant, so another tenant's row reads as
 * absent. Queries by code, status or conditions send the tenant code to the repository instead.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.repository.SupplierRepository;
import com.torvevio.empower.business.purchase.service.SupplierProductService;
import com.torvevio.empower.business.purchase.service.SupplierService;
import com.torvevio.empower.business.purchase.vo.SupplierVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 供应商信息 服务内部实现<br/>
 *
 */
@Service("SupplierServiceImpl")
public class SupplierServiceImpl implements SupplierService {
    /**
     * 供应商编码前缀
     */
    private static final String SUPPLIER_CODE_PREFIX = "GY";
    /**
     * 供应商生成redis锁模板
     */
    private static final String SUPPLIER_REDIS_LOCK_CODE = "GY_SUPPLIER_";

    @Autowired
    private SupplierRepository supplierRepository;
    @Autowired
    @Qualifier("nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;
    /**
     * Used only by generateCode, as the source of the per-tenant sequence behind supplier codes.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * Receives the product list after every create and update, together with the saved supplier.
     */
    @Autowired
    private SupplierProductService supplierProductService;

    /**
     * Delegates to createForm, which does all the work.
     */
    @Override
    @Transactional
    public Supplier create(Supplier supplier) {
        return this.createForm(supplier);
    }

    /**
     * 创建供应商
     *
     * @param supplier 当前需要创建的供应商信息
     * @return 当前持久化到数据库中的对象
     */
    @Override
    @Transactional
    public Supplier createForm(Supplier supplier) {
        // One Date instance serves both timestamps, so a new row's create and modify times are
        // equal.
        Date nowTime = new Date();

        //设置创建人编号、创建时间、修改人编号、修改时间
        supplier.setCreateAccount(SecurityUtils.getUserAccount());
        supplier.setCreateTime(nowTime);
        supplier.setModifyAccount(SecurityUtils.getUserAccount());
        supplier.setModifyTime(nowTime);

        //设置租户编码
        String tenantCode = TenantUtils.getTenantCode();
        // The tenant comes from the current context and replaces any tenant code the client sent.
        // If the context yields a blank code, createValidation rejects the supplier.
        supplier.setTenantCode(tenantCode);

        //生成供应商编码
        String supplierCode = this.generateCode(tenantCode);

        //验证当前供应商编码唯一性
        Supplier supplierUQ = supplierRepository.findBySupplierCodeAndTenantCode(supplierCode, tenantCode);
        // A collision throws IllegalArgumentException before anything is saved. Resubmitting calls
        // generateCode again, which draws a fresh number.
        Validate.isTrue(Objects.isNull(supplierUQ), "供应商编号重复生成，请重新点击提交，无需更改页面");

        // The code is set before createValidation runs, so the notBlank and length checks apply to
        // the generated value.
        supplier.setSupplierCode(supplierCode);

        //当前信息验证
        this.createValidation(supplier);

        // Saved before the product relation so that supplierProductService receives the persisted
        // supplier.
        supplierRepository.save(supplier);

        //供应商与产品关系维护
        supplierProductService.save(supplier.getProducts(), supplier);

        // Returns the caller's own object, now carrying the audit fields, tenant and generated
        // code set above.
        return supplier;
    }

    /**
     * Throws IllegalArgumentException through Validate on the first failed rule. The remaining
     * rules are not checked.
     */
    private void createValidation(Supplier supplier) {
        Validate.notNull(supplier, "进行当前操作时，信息对象必须传入!!");

        // A blank id such as "" or "  " passes this check and is then normalized to null. A
        // non-blank id is rejected.
        Validate.isTrue(StringUtils.isBlank(supplier.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // 空白主键统一置为null
        supplier.setId(null);

        // The tenant and code were filled in by createForm. These checks guard against a blank
        // tenant context or a blank generated code.
        Validate.notBlank(supplier.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(supplier.getSupplierCode(), "添加信息时，供应商编码不能为空！");
        Validate.notBlank(supplier.getSupplierName(), "添加信息时，供应商名称不能为空！");
        Validate.notBlank(supplier.getContanct(), "添加信息时，联系人不能为空！");
        Validate.notBlank(supplier.getMobile(), "添加信息时，手机号不能为空！");

        // Status is required but never defaulted here, so the caller must supply it.
        Validate.notNull(supplier.getTstatus(), "添加信息时，状态不能为空！");

        // All limits are strict: length < 255 allows at most 254 characters, so a 255-character
        // value fails, while null passes.
        Validate.isTrue(supplier.getExtend1() == null || supplier.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend2() == null || supplier.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend3() == null || supplier.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend4() == null || supplier.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend5() == null || supplier.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend6() == null || supplier.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend7() == null || supplier.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getTenantCode() == null || supplier.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // The generated code must stay under 64 characters, which the "GY" prefix plus the counter
        // digits easily meet.
        Validate.isTrue(supplier.getSupplierCode() == null || supplier.getSupplierCode().length() < 64, "供应商编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        // The 128 limits allow at most 127 characters each.
        Validate.isTrue(supplier.getSupplierName() == null || supplier.getSupplierName().length() < 128, "供应商名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getContanct() == null || supplier.getContanct().length() < 128, "联系人,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getMobile() == null || supplier.getMobile().length() < 128, "手机号,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getSupplierAddress() == null || supplier.getSupplierAddress().length() < 128, "供应商地址,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getAccountName() == null || supplier.getAccountName().length() < 128, "开户名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getBankName() == null || supplier.getBankName().length() < 128, "开户银行,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getBankCode() == null || supplier.getBankCode().length() < 128, "银行账号,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getInvoiceTitle() == null || supplier.getInvoiceTitle().length() < 128, "开票抬头,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getTaxpayerNumber() == null || supplier.getTaxpayerNumber().length() < 128, "纳税人识别号,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getRemark() == null || supplier.getRemark().length() < 255, "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Delegates to updateForm, which does all the work.
     */
    @Override
    @Transactional
    public Supplier update(Supplier supplier) {
        return this.updateForm(supplier);
    }

    /**
     * 修改供应商
     *
     * @param supplier 当前需要修改的供应商
     * @return 当前持久化到数据库中的供应商对象
     */
    @Override
    @Transactional
    public Supplier updateForm(Supplier supplier) {
        //对当前需要修改的供应商信息验证
        this.updateValidation(supplier);

        // Already known to be non-blank because updateValidation ran first.
        String currentId = supplier.getId();
        //根据编号到数据库中找出提交修改的对象
        Optional<Supplier> op_currentSupplier = supplierRepository.findById(currentId)
                .filter(this::belongsToCurrentTenant);
        // A row that exists but belongs to another tenant was filtered out above, so it fails here
        // just like a missing id.
        Supplier currentSupplier = op_currentSupplier.orElse(null);
        currentSupplier = Validate.notNull(currentSupplier, "未发现指定的原始模型对象信");

        // Only the modify fields are stamped. The create account and time keep their stored
        // values.
        Date nowTime = new Date();

        //设置修改人编号、修改时间
        currentSupplier.setModifyAccount(SecurityUtils.getUserAccount());
        currentSupplier.setModifyTime(nowTime);

        //前端提交供应商信息
        currentSupplier.setExtend1(supplier.getExtend1());
        // Extend fields 1 to 11 are copied as submitted, nulls included, so an omitted field
        // clears the stored value.
        currentSupplier.setExtend2(supplier.getExtend2());
        currentSupplier.setExtend3(supplier.getExtend3());
        currentSupplier.setExtend4(supplier.getExtend4());
        currentSupplier.setExtend5(supplier.getExtend5());
        currentSupplier.setExtend6(supplier.getExtend6());
        currentSupplier.setExtend7(supplier.getExtend7());
        currentSupplier.setExtend8(supplier.getExtend8());
        currentSupplier.setExtend9(supplier.getExtend9());
        currentSupplier.setExtend10(supplier.getExtend10());
        currentSupplier.setExtend11(supplier.getExtend11());

        // Supplier code, tenant code and tstatus are not copied, so they keep their stored values.
        // Status changes go through updateByStatus.
        currentSupplier.setSupplierName(supplier.getSupplierName());
        currentSupplier.setContanct(supplier.getContanct());
        currentSupplier.setMobile(supplier.getMobile());
        currentSupplier.setSupplierAddress(supplier.getSupplierAddress());
        currentSupplier.setAccountName(supplier.getAccountName());
        currentSupplier.setBankName(supplier.getBankName());
        currentSupplier.setBankCode(supplier.getBankCode());
        currentSupplier.setInvoiceTitle(supplier.getInvoiceTitle());
        currentSupplier.setTaxpayerNumber(supplier.getTaxpayerNumber());
        currentSupplier.setRemark(supplier.getRemark());

        // Flushed immediately, so the row is written before the product relation is rebuilt.
        supplierRepository.saveAndFlush(currentSupplier);

        //供应商与产品关系维护
        supplierProductService.save(supplier.getProducts(), currentSupplier);

        // The product list saved above came from the submitted object, not from currentSupplier.
        return currentSupplier;
    }

    /**
     * Checks the submitted object, including tenant, code and status even though updateForm does
     * not copy them. Length limits match createValidation.
     */
    private void updateValidation(Supplier supplier) {
        Validate.isTrue(!StringUtils.isBlank(supplier.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(supplier.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(supplier.getSupplierCode(), "修改信息时，供应商编码不能为空！");
        Validate.notBlank(supplier.getSupplierName(), "修改信息时，供应商名称不能为空！");
        Validate.notBlank(supplier.getContanct(), "修改信息时，联系人不能为空！");
        Validate.notBlank(supplier.getMobile(), "修改信息时，手机号不能为空！");

        Validate.notNull(supplier.getTstatus(), "修改信息时，状态不能为空！");

        Validate.isTrue(supplier.getExtend1() == null || supplier.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend2() == null || supplier.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend3() == null || supplier.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend4() == null || supplier.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend5() == null || supplier.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend6() == null || supplier.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getExtend7() == null || supplier.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getTenantCode() == null || supplier.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(supplier.getSupplierCode() == null || supplier.getSupplierCode().length() < 64, "供应商编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(supplier.getSupplierName() == null || supplier.getSupplierName().length() < 128, "供应商名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getContanct() == null || supplier.getContanct().length() < 128, "联系人,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getMobile() == null || supplier.getMobile().length() < 128, "手机号,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getSupplierAddress() == null || supplier.getSupplierAddress().length() < 128, "供应商地址,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getAccountName() == null || supplier.getAccountName().length() < 128, "开户名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getBankName() == null || supplier.getBankName().length() < 128, "开户银行,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getBankCode() == null || supplier.getBankCode().length() < 128, "银行账号,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getInvoiceTitle() == null || supplier.getInvoiceTitle().length() < 128, "开票抬头,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getTaxpayerNumber() == null || supplier.getTaxpayerNumber().length() < 128, "纳税人识别号,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(supplier.getRemark() == null || supplier.getRemark().length() < 255, "备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * A blank id returns null without querying. The tenant check runs after loading, so another
     * tenant's supplier also yields null.
     */
    @Override
    public Supplier findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Supplier supplier = supplierRepository.findDetailsById(id);
        if (supplier == null || !this.belongsToCurrentTenant(supplier)) {
            return null;
        }
        return supplier;
    }

    /**
     * The same tenant filtering as findDetailsById, through the Optional returned by the
     * repository.
     */
    @Override
    public Supplier findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return supplierRepository.findById(id).filter(this::belongsToCurrentTenant).orElse(null);
    }

    /**
     * StringUtils.equals is null-safe. A supplier with a null tenant matches only when the current
     * tenant code is also null.
     */
    private boolean belongsToCurrentTenant(Supplier supplier) {
        return StringUtils.equals(supplier.getTenantCode(), TenantUtils.getTenantCode());
    }

    /**
     * The tenant goes into the query itself, so a code registered under another tenant is not
     * found.
     */
    @Override
    public Supplier findByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return supplierRepository.findBySupplierCodeAndTenantCode(code, TenantUtils.getTenantCode());
    }

    /**
     * A blank id throws. An unknown id, or one owned by another tenant, is ignored without error.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // Uses findById so that the tenant filter also applies to deletion.
        Supplier current = this.findById(id);
        if (current != null) {
            supplierRepository.delete(current);
        }
    }

    /**
     * 根据条件获取供应商信息列表
     */
    @Override
    public Page<SupplierVo> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        // A null pageable falls back to Constants.DEFAULT_PAGEABLE, and null conditions fall back
        // to a new empty map.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());

        String tenantCode = TenantUtils.getTenantCode();
        // Overwrites any caller-supplied "tenantCode" entry and writes into the caller's own map
        // when one is given.
        conditions.put("tenantCode", tenantCode);

        Page<Supplier> page = supplierRepository.findByConditions(pageable, conditions);
        List<Supplier> supplierList = page.getContent();
        List<SupplierVo> supplierVos = new ArrayList<SupplierVo>(supplierList.size());
        supplierList.forEach(e -> {
            // Each entity is copied into a SupplierVo, with "products" named on the white list and
            // LinkedHashSet and ArrayList passed as the collection types.
            SupplierVo supplierVo = nebulaToolkitService.copyObjectByWhiteList(e, SupplierVo.class, LinkedHashSet.class, ArrayList.class, "products");
            supplierVos.add(supplierVo);
        });
        // The total comes from the repository page, so the page count reflects every match and not
        // just this page.
        return new PageImpl<SupplierVo>(supplierVos, pageable, page.getTotalElements());
    }

    /**
     * 生成供应商编号
     *
     * @param tenantCode 当前租户编号
     * @return 生成规则补齐6位
     */
    private String generateCode(String tenantCode) {
        // Each tenant gets its own counter key. For example, tenant "T1" gives "GY_SUPPLIER_T1". A
        // null tenant is joined as empty text, giving "GY_SUPPLIER_".
        String lockCode = StringUtils.join(SUPPLIER_REDIS_LOCK_CODE, tenantCode);
        // Step 1 with width 6. The Javadoc describes the width as zero-padding, so a counter value
        // of 42 would yield "000042" and the code "GY000042".
        String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
        return StringUtils.join(SUPPLIER_CODE_PREFIX, atomicNumber);
    }

    /**
     * 更新供应商状态
     *
     * @param id          主键信息
     * @param tstatus    状态信息
     */
    @Override
    public void updateByStatus(String id, Integer tstatus) {
        // Blank id or null status throws before any lookup.
        Validate.notBlank(id, "ID不能为空");
        Validate.notNull(tstatus, "状态不能为空");
        // Uses the tenant-filtered findById, so another tenant's supplier fails the next check as
        // if it were missing.
        Supplier supplier = this.findById(id);
        Validate.notNull(supplier, "修改信息不能为空");
        supplier.setTstatus(tstatus);

        // Only tstatus changes. The modify account and time are not updated here.
        supplierRepository.saveAndFlush(supplier);
    }

    /**
     * A null status returns null rather than an empty list. Otherwise the query is limited to the
     * current tenant.
     */
    @Override
    public List<Supplier> findByTstatus(Integer tstatus) {
        if (tstatus == null) {
            return null;
        }
        return supplierRepository.findByTstatusAndTenantCode(tstatus,TenantUtils.getTenantCode());
    }
}
