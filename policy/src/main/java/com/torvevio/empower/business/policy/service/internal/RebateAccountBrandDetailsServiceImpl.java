/*
 * Records per-brand rebate fund movements (rows of RebateAccountBrandDetails) under a rebate
 * account. init writes one zero-amount, type-1 opening row per brand, and a brand must have one
 * before create accepts any movement for that account and brand. create checks the movement in
 * createValidation, which also assigns a serial code from a Redis counter and, outside init, an
 * id. It then inserts through the repository's increment or decrement method, chosen by the sign
 * of the detail type. diffectiveByRelevanceCode offsets every negative-type row linked to a
 * business document with a type-3 row, and updateRelevanceCode re-points linked rows to another
 * document code.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;
import com.torvevio.empower.business.policy.repository.RebateAccountBrandDetailsRepository;
import com.torvevio.empower.business.policy.repository.RebateAccountRepository;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsService;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 返利账户-品牌资金 service 实现
 */
@Service("RebateAccountBrandDetailsServiceImpl")
public class RebateAccountBrandDetailsServiceImpl implements RebateAccountBrandDetailsService {
    @Autowired
    private RebateAccountBrandDetailsRepository rebateAccountBrandDetailsRepository;
    /**
     * Read by id in init, createForm and createValidation to confirm the account exists; only
     * createForm also checks its status.
     */
    @Autowired
    private RebateAccountRepository rebateAccountRepository;
    /**
     * Used only to confirm that a brand code resolves to exactly one product brand.
     */
    @Autowired
    private ProductBrandService productBrandService;
    /**
     * Supplies the per-tenant, per-customer counter whose values form the serial codes and ids.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * 返利品牌编码前缀，用于统计品牌返利明细
     */
    private static final String REBATE_CODE_PREFIX = "RPB";
    @Override
    @Transactional
    public void init(RebateAccount rebateAccount, String[] brandCodes) {
        // A null or empty array is rejected before any brand is touched; otherwise brands are
        // initialized one by one in array order within this transactional call.
        Validate.isTrue(brandCodes != null && brandCodes.length > 0, "初始化返利账户-品牌资金时，必须传入至少一个品牌编号信息!!");
        for (String brandCode : brandCodes) {
            this.init(rebateAccount, brandCode);
        }
    }

    /**
     * Builds the opening row: amount 0, available amount 0, type 1, no relevance code. It attaches
     * the caller's account object, which only needs an id, while the customer code for the serial
     * counter comes from the stored account.
     */
    private void init(RebateAccount rebateAccount, String brandCode) {
        Validate.notNull(rebateAccount, "初始化返利账户-品牌资金时，必须传入返利账户信息");
        // rebateAccount is checked for null above, so getId() here is safe to call; a missing
        // stored account stops initialization before anything is built.
        RebateAccount currentRebateAccount = this.rebateAccountRepository.findById(rebateAccount.getId()).orElse(null);
        Validate.notNull(currentRebateAccount, "初始化返利账户-品牌资金时，未找到指定账户信息");
        String customerCode = currentRebateAccount.getCustomerCode();
        //初始化的金额必然是为0
        BigDecimal detailAmount = BigDecimal.ZERO;
        // 初始化时，明细类型采用收入
        Integer detailType = 1;
        String opAccount = SecurityUtils.getUserAccount();
        String remark = "返利账户-品牌资金[商品品牌"+brandCode+"]初始化";
        Date now = new Date();
        RebateAccountBrandDetails rebateAccountBrandDetail = new RebateAccountBrandDetails();
        rebateAccountBrandDetail.setCreateAccount(opAccount);
        rebateAccountBrandDetail.setCreateTime(now);
        rebateAccountBrandDetail.setModifyAccount(opAccount);
        rebateAccountBrandDetail.setModifyTime(now);
        //初始化金额为0
        rebateAccountBrandDetail.setAvailableAmount(BigDecimal.ZERO);
        rebateAccountBrandDetail.setDetailAmount(detailAmount);
        rebateAccountBrandDetail.setDetailType(detailType);
        rebateAccountBrandDetail.setRebateAccount(rebateAccount);
        //初始化时，不需要关联的外部交易编码
        rebateAccountBrandDetail.setRelevanceCode(null);
        rebateAccountBrandDetail.setRemark(remark);
        //初始化时，需要自动生成
        rebateAccountBrandDetail.setId(null);
        rebateAccountBrandDetail.setBrandCode(brandCode);
        rebateAccountBrandDetail.setTenantCode(TenantUtils.getTenantCode());
        //值预校验
        this.createValidation(rebateAccountBrandDetail, customerCode, now, true);
        this.rebateAccountBrandDetailsRepository.save(rebateAccountBrandDetail);
    }

    @Override
    @Transactional
    public RebateAccountBrandDetails create(RebateAccountBrandDetails rebateAccountBrandDetails) {
        // All checks and the insert happen in createForm, which diffectiveByRelevanceCode also
        // calls for its offset rows.
        return this.createForm(rebateAccountBrandDetails);
    }

    /**
     * Audit fields are set first, then createValidation fills rebateAccountBrandCode and id on the
     * same object, so those two are read only after it returns.
     */
    private RebateAccountBrandDetails createForm(RebateAccountBrandDetails rebateAccountBrandDetail) {
        Validate.notNull(rebateAccountBrandDetail, "进行当前操作时，信息对象必须传入!!");
        RebateAccount rebateAccount = rebateAccountBrandDetail.getRebateAccount();
        Validate.notNull(rebateAccount, "未指定返利明细关联的返利账户信息，请检查!!");
        String rebateAccountId = rebateAccount.getId();
        //校验当前账户信息是否存在并且是否已被禁用
        RebateAccount existRebateAccount = this.rebateAccountRepository.findById(rebateAccountId).orElse(null);
        Validate.notNull(existRebateAccount, "创建通用账户明细时，未指定返利明细关联的返利账户信息，请检查!!");
        // Only an account whose status equals 1 may take movements; any other status rejects the
        // request.
        Validate.isTrue(existRebateAccount.getRebateAccountStatus() == 1, "指定的返利账户已被禁用，不能进行任何返利操作，请检查!");
        String customerCode = existRebateAccount.getCustomerCode();
        Date now = new Date();
        rebateAccountBrandDetail.setTenantCode(TenantUtils.getTenantCode());
        rebateAccountBrandDetail.setCreateAccount(SecurityUtils.getUserAccount());
        rebateAccountBrandDetail.setCreateTime(now);
        rebateAccountBrandDetail.setModifyAccount(SecurityUtils.getUserAccount());
        rebateAccountBrandDetail.setModifyTime(now);
        this.createValidation(rebateAccountBrandDetail, customerCode, now, false);
        BigDecimal detailAmount = rebateAccountBrandDetail.getDetailAmount();
        Integer detailType = rebateAccountBrandDetail.getDetailType();
        String relevanceCode = rebateAccountBrandDetail.getRelevanceCode();
        String opAccount = SecurityUtils.getUserAccount();
        // A null remark is sent to the insert as an empty string, but the returned object keeps
        // null.
        String remark = rebateAccountBrandDetail.getRemark() == null ? "" : rebateAccountBrandDetail.getRemark();
        String id = rebateAccountBrandDetail.getId();
        String brandCode = rebateAccountBrandDetail.getBrandCode();
        String rebateAccountBrandCode = rebateAccountBrandDetail.getRebateAccountBrandCode();
        String tenantCode = TenantUtils.getTenantCode();
        // Positive types, including the offset type 3, go to createForIncrement and negative types
        // to createDecrement; createValidation has already rejected 0 and 1 on this path.
        if(detailType > 0) {
            this.rebateAccountBrandDetailsRepository.createForIncrement(id, brandCode, rebateAccountBrandCode,
                    detailAmount, detailType, relevanceCode, rebateAccountId, opAccount, now, opAccount, now, remark, tenantCode);
        } else if(detailType < 0){
            this.rebateAccountBrandDetailsRepository.createForDecrement(id, brandCode, rebateAccountBrandCode,
                    detailAmount, detailType, relevanceCode, rebateAccountId, opAccount, now, opAccount, now, remark, tenantCode);
        } else {
            throw new IllegalArgumentException("错误的返利明细类型，请检查!!");
        }
        // The caller's object is returned with the generated code and id, not reloaded from the
        // repository.
        rebateAccountBrandDetail.setRebateAccountBrandCode(rebateAccountBrandCode);
        rebateAccountBrandDetail.setId(id);
        return rebateAccountBrandDetail;
    }

    /**
     * Shared checks for both paths; the init flag picks the rule set: opening rows need type 1,
     * amount 0 and no prior rows, while movements need a prior row, a type other than 0 or 1, and
     * a positive amount.
     */
    private void createValidation(RebateAccountBrandDetails rebateAccountBrandDetail, String customerCode, Date now, boolean init) {
        RebateAccount rebateAccount = rebateAccountBrandDetail.getRebateAccount();
        Validate.notNull(rebateAccount, "初始化时，返利账户信息必须首先进行创建!!");
        String rebateAccountId = rebateAccount.getId();
        Validate.notBlank(rebateAccountId, "初始化时，账户技术编号必须传入，请检查!!");
        RebateAccount cRebateAccount = this.rebateAccountRepository.findById(rebateAccountId).orElse(null);
        Validate.notNull(cRebateAccount, "初始化时，指定的返利账户信息未找到，请检查!!");
        String brandCode = rebateAccountBrandDetail.getBrandCode();
        Validate.notBlank(brandCode, "初始化时，商品品牌编号必须传入!!");
        List<ProductBrand> productBrands = this.productBrandService.findByCodeList(Lists.newArrayList(brandCode));
        // A brand code matching no brand, or more than one, is rejected.
        Validate.isTrue(!CollectionUtils.isEmpty(productBrands) && productBrands.size() == 1, "初始化时，未找到指定的商品品牌编号，请检查!!");

        if(init) {
            //初始化对资金明细编号进行查询时，如果返回结果集所有记录数大于零，则表示已经完成账户-品牌资金初始化操作，不能再次进行初始化
            Long count = this.rebateAccountBrandDetailsRepository.countByRebateAccountIdAndBrandCode(rebateAccountId,
                    brandCode);
            // Any existing row for this account and brand means it was already initialized.
            Validate.isTrue(count == null || count == 0, "初始化时，商品品牌不能重复初始化!!");
            // 初始化资金明细类型时，如果品牌资金明细类型不为1，则表示传入明细类型不正确
            Validate.notNull(rebateAccountBrandDetail.getDetailType(), "初始化时，明细变更类型不能为空！");
            Validate.isTrue(rebateAccountBrandDetail.getDetailType() == 1, "初始化时，明细变更类型请传入1！");
            Validate.notNull(rebateAccountBrandDetail.getDetailAmount(), "初始化时，变更金额，都为四位，无论支出还是收入，都为正数不能为空！");
            //初始化时，金额变更必须为0
            Validate.isTrue(rebateAccountBrandDetail.getDetailAmount().intValue() == 0, "初始化时，金额变更明细必须为0！");
        } else {
            //进行变更信息时，如果当前品牌资金明细在账户下总记录数为零，则表示初始化信息未进行，不能再次进行品牌资金变更操作
            Long count = this.rebateAccountBrandDetailsRepository.countByRebateAccountIdAndBrandCode(rebateAccountId, brandCode);
            // The opening row from init is what makes this count at least 1.
            Validate.isTrue(count != null && count > 0, "添加信息时，商品品牌必须以首先初始化!!");

            // 资金明细类型添加验证
            Validate.notNull(rebateAccountBrandDetail.getDetailType(), "添加信息时，明细变更类型不能为空！");
            // Any value except 0 and 1 passes, e.g. -1 for spending or 3 for an offset; the
            // direction lives in the type, not the amount.
            Validate.isTrue(rebateAccountBrandDetail.getDetailType() != 0 && rebateAccountBrandDetail.getDetailType() != 1, "添加信息时，明细变更类型请传入正确的值！");
            Validate.notNull(rebateAccountBrandDetail.getDetailAmount(), "添加信息时，变更金额，都为四位，无论支出还是收入，都为正数不能为空！");
            //非初始化时，金额变更必须大于0
            Validate.isTrue(rebateAccountBrandDetail.getDetailAmount().floatValue() > 0, "添加信息时，金额变更明细必须大于0（无论是金额增加还是减少）！");
        }
        // The limits are strict: brand code and remark may have at most 254 characters, relevance
        // code at most 63.
        Validate.isTrue(rebateAccountBrandDetail.getBrandCode() == null || rebateAccountBrandDetail.getBrandCode().length() < 255, "明细变更类型,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(rebateAccountBrandDetail.getRelevanceCode() == null || rebateAccountBrandDetail.getRelevanceCode().length() < 64, "关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(rebateAccountBrandDetail.getRemark() == null || rebateAccountBrandDetail.getRemark().length() < 255, "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");

        // Spending must be covered by the brand's available amount: available 100 minus 30 leaves
        // 70 and passes, while 120 would give -20 and fail.
        if(rebateAccountBrandDetail.getDetailType() < 0) {
            BigDecimal currentAvailableAmount = this.rebateAccountBrandDetailsRepository.findAvailableAmountByRebateAccountId(rebateAccountId,brandCode);
            Validate.notNull(currentAvailableAmount, "添加明细时，未发现当前账户的可用资金，请见查返利账户-品牌专用资金返利");
            Validate.isTrue(currentAvailableAmount.subtract(rebateAccountBrandDetail.getDetailAmount()).floatValue() >= 0, "添加明细时，发现当前返利账户-品牌专用资金不足，请检查!!");
        }
        String tenantCode = TenantUtils.getTenantCode();
        // 使用redis生成品牌流水号
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String datecode = dateFormat.format(now);
        // The counter key is RPB_tenant_customer, e.g. "RPB_T1_C9" for tenant T1 and customer C9,
        // so every brand of a customer draws from one sequence.
        String codeUnKey = StringUtils.join(new String[]{REBATE_CODE_PREFIX, "_", tenantCode, "_",customerCode});
        String atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);
        // The serial code joins RPB, the eight date digits and the counter value with no
        // separators.
        String rebateAccountBrandCode = StringUtils.join(new String[]{REBATE_CODE_PREFIX,datecode, atomicNumberValue});
        rebateAccountBrandDetail.setRebateAccountBrandCode(rebateAccountBrandCode);
        if (!init) {
            //租户编号_客户编号_品牌编码_流水号
            String id = StringUtils.join(new String[]{tenantCode, "_",customerCode, "_", brandCode, "_", atomicNumberValue});
            // If the id is already taken, the next counter value is drawn and both code and id are
            // rebuilt until a free id is found; each retry uses up one counter value.
            while ( true ) {
                RebateAccountBrandDetails brandDetails = this.rebateAccountBrandDetailsRepository.findById(id)
                        .orElse(null);
                if(brandDetails == null) {
                    // 如果Id不存在则使用
                    break;
                }
                atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);
                rebateAccountBrandCode = StringUtils.join(new String[]{REBATE_CODE_PREFIX,datecode, atomicNumberValue});
                id = StringUtils.join(new String[]{tenantCode, "_",customerCode, "_", brandCode, "_", atomicNumberValue});
            }
            rebateAccountBrandDetail.setRebateAccountBrandCode(rebateAccountBrandCode);
            // Both values are written back so createForm can read them for the insert.
            rebateAccountBrandDetail.setId(id);
        }
    }

    @Override
    @Transactional
    public void diffectiveByRelevanceCode(String relevanceCode) {
        // A blank code or no matching rows in the current tenant ends the call with nothing
        // written.
        if(StringUtils.isBlank(relevanceCode))
            return;
        String tenantCode = TenantUtils.getTenantCode();
        Set<RebateAccountBrandDetails> rebateAccountBrandDetails = this.rebateAccountBrandDetailsRepository.findByRelevanceCode(relevanceCode, tenantCode);
        if(CollectionUtils.isEmpty(rebateAccountBrandDetails))
            return;
        for (RebateAccountBrandDetails rebateAccountBrandDetail : rebateAccountBrandDetails) {
            // Every linked row must be a spending row (type -1 or lower); one other row fails the
            // whole call, and because of the transaction the offsets already written are meant to
            // roll back with it.
            Validate.isTrue(rebateAccountBrandDetail.getDetailType() <= -1, "在进行业务单据返利流水冲抵时，发现错误的流水信息，请联系管理员!!");
            RebateAccountBrandDetails newBrandDetail = new RebateAccountBrandDetails();
            newBrandDetail.setId(null);
            newBrandDetail.setRebateAccount(rebateAccountBrandDetail.getRebateAccount());
            // Type 3 is positive, so createForm sends the offset through createForIncrement,
            // returning the spent amount to the brand's balance.
            newBrandDetail.setDetailType(3);
            newBrandDetail.setBrandCode(rebateAccountBrandDetail.getBrandCode());
            newBrandDetail.setDetailAmount(rebateAccountBrandDetail.getDetailAmount());
            newBrandDetail.setAvailableAmount(null);
            newBrandDetail.setRelevanceCode(relevanceCode);
            newBrandDetail.setRemark("业务单据品牌专用消费流水冲抵");
            newBrandDetail.setTenantCode(rebateAccountBrandDetail.getTenantCode());
            // createForm applies its full checks, so the account must still have status 1, and it
            // replaces the tenant code set above with the current tenant's.
            this.createForm(newBrandDetail);
        }
    }

    @Override
    @Transactional
    public void updateRelevanceCode(String sourceRelevanceCode, String targetRelevanceCode) {
        // Nothing changes unless both codes are non-blank.
        if(StringUtils.isAnyBlank(sourceRelevanceCode, targetRelevanceCode))
            return;
        String tenantCode = TenantUtils.getTenantCode();
        Set<RebateAccountBrandDetails> rebateAccountBrandDetails = this.rebateAccountBrandDetailsRepository.findByRelevanceCode(sourceRelevanceCode, tenantCode);
        if(!CollectionUtils.isEmpty(rebateAccountBrandDetails)) {
            for (RebateAccountBrandDetails detail : rebateAccountBrandDetails) {
                detail.setRelevanceCode(targetRelevanceCode);
                // Each literal %s in the stored remark is replaced by the target code,
                // and a remark without placeholders stays unchanged.
                detail.setRemark(detail.getRemark().replace("%s", targetRelevanceCode));
                // Each changed row is saved on its own inside the one transaction.
                this.rebateAccountBrandDetailsRepository.save(detail);
            }
        }
    }
}
