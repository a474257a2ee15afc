/*
 * Keeps per-product-specification quantity ledgers for rebate accounts. Initialisation writes one
 * opening entry with quantity 0 for each specification, and later entries pass through createForm,
 * which validates them and writes them with an increment or decrement repository query chosen by
 * the sign of the detail type. Both paths share createValidation, which checks the product,
 * specification, unit and account, converts quantities to the opening entry's unit, and draws a
 * business code and id from a Redis counter kept per tenant and customer. Reversal posts positive
 * type-3 entries against the negative ones tied to a relevance code, and relevance codes can be
 * moved from one document to another.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;
import com.torvevio.empower.business.policy.repository.RebateAccountProductDetailsRepository;
import com.torvevio.empower.business.policy.repository.RebateAccountRepository;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsService;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description 返利账户-品牌资金明细服务接口实现
 */
@Service("RebateAccountProductDetailsServiceImpl")
public class RebateAccountProductDetailsServiceImpl implements RebateAccountProductDetailsService {

  @Autowired
  private RebateAccountProductDetailsRepository rebateAccountProductDetailsRepository;
  @Autowired
  private RebateAccountRepository rebateAccountRepository;

  @Autowired
  private ProductService productService;
  @Autowired
  private ProductSpecificationService productSpecificationService;
  @Autowired
  private ProductSpecificationVoService productSpecificationVoService;
  @Autowired
  private ProductActionService productActionService;
  /**
   * Supplies the atomic counter whose values are used in both the business code and the id of
   * every entry.
   */
  @Autowired
  private RedisMutexService redisMutexService;

  /**
   * Starts both the Redis counter key and every generated business code.
   */
  private static final String REBATE_CODE_PREFIX = "RPP";

  @Override
  @Transactional
  public void init(RebateAccount rebateAccount, String[] productCodes, String[] productSpecificationCodes, String[] unitCodes) {
    Validate.notNull(rebateAccount, "初始化返利账户-品牌资金时，必须传入返利账户信息");
    // The short-circuit order checks each array for null before reading its length, so a missing
    // array fails validation with this message instead of throwing a NullPointerException.
    Validate.isTrue(productCodes != null && productCodes.length > 0 && productSpecificationCodes != null && productSpecificationCodes.length > 0 && unitCodes != null
        && unitCodes.length > 0, "初始化返利账户-品牌资金时，商品编号，商品规格编号，单位信息必须传入!!");
    Validate.isTrue(productCodes.length == productSpecificationCodes.length, "初始化返利账户-品牌资金时，商品编号数量和商品规格数量必须一致");
    Validate.isTrue(productSpecificationCodes.length == unitCodes.length, "初始化返利账户-品牌资金时，商品规格和商品单位数量必须一致");
    // The three arrays are paired by index, so element i of each describes one specification. Each
    // one is validated and saved separately, so a failure on any element throws, and the runtime
    // exception rolls back the whole transaction.
    for (int index = 0; index < productSpecificationCodes.length; index++) {
      init(rebateAccount, productCodes[index], productSpecificationCodes[index], unitCodes[index]);
    }
  }

  private void init(RebateAccount rebateAccount, String productCode, String productSpecificationCode, String unitCode) {
    // The account is loaded again only to get its customer code, which feeds the code counter. The
    // caller's account object is the one attached to the entry.
    RebateAccount currentRebateAccount = rebateAccountRepository.findById(rebateAccount.getId()).orElse(null);
    Validate.notNull(currentRebateAccount, "初始化返利账户-品牌资金时，未找到指定账户信息");

    String customerCode = currentRebateAccount.getCustomerCode();

    Date now = new Date();
    String opAccount = SecurityUtils.getUserAccount();
    // Type 1 with quantity 0 is the only combination createValidation accepts when init is true.
    Integer detailType = 1;
    String remark = "返利账户-实物返利账户[商品规格" + productSpecificationCode + "]初始化";

    RebateAccountProductDetails rebateAccountProductDetail = new RebateAccountProductDetails();
    rebateAccountProductDetail.setCreateAccount(opAccount);
    rebateAccountProductDetail.setCreateTime(now);
    rebateAccountProductDetail.setModifyAccount(opAccount);
    rebateAccountProductDetail.setModifyTime(now);
    rebateAccountProductDetail.setRebateAccount(rebateAccount);
    rebateAccountProductDetail.setAvailableNumber(0);
    rebateAccountProductDetail.setDetailNumber(0);
    rebateAccountProductDetail.setDetailType(detailType);
    rebateAccountProductDetail.setProductCode(productCode);
    rebateAccountProductDetail.setProductSpecificationCode(productSpecificationCode);
    rebateAccountProductDetail.setUnitCode(unitCode);
    rebateAccountProductDetail.setRelevanceCode(null);
    rebateAccountProductDetail.setRemark(remark);
    rebateAccountProductDetail.setTenantCode(TenantUtils.getTenantCode());
    // The init path of createValidation assigns no id, so the entry is saved with a null id.
    rebateAccountProductDetail.setId(null);

    // 进行验证相关的操作
    this.createValidation(rebateAccountProductDetail, customerCode, now, true);

    rebateAccountProductDetailsRepository.save(rebateAccountProductDetail);
  }

  @Override
  @Transactional
  public RebateAccountProductDetails create(RebateAccountProductDetails rebateAccountProductDetails) {
    // Runs the same path used to post reversal entries, so external creates and reversals pass
    // identical checks.
    return createForm(rebateAccountProductDetails);
  }

  private RebateAccountProductDetails createForm(RebateAccountProductDetails rebateAccountProductDetail) {
    Validate.notNull(rebateAccountProductDetail, "进行当前操作时，信息对象必须传入!!");
    RebateAccount rebateAccount = rebateAccountProductDetail.getRebateAccount();
    Validate.notNull(rebateAccount, "未指定返利明细关联的返利账户信息，请检查!!");
    String rebateAccountId = rebateAccount.getId();
    RebateAccount existRebateAccount = rebateAccountRepository.findById(rebateAccountId).orElse(null);
    Validate.notNull(existRebateAccount, "创建实物返利账户明细时，未指定返利明细关联的返利账户信息，请检查!!");
    // Only accounts whose status is 1 accept new entries. Any other value rejects the entry before
    // any validation or counter use.
    Validate.isTrue(existRebateAccount.getRebateAccountStatus().intValue() == 1, "指定的返利账户已被禁用，不能进行任何返利操作，请检查!");
    String customerCode = existRebateAccount.getCustomerCode();
    Date now = new Date();
    rebateAccountProductDetail.setTenantCode(TenantUtils.getTenantCode());
    rebateAccountProductDetail.setCreateAccount(SecurityUtils.getUserAccount());
    rebateAccountProductDetail.setCreateTime(now);
    rebateAccountProductDetail.setModifyAccount(SecurityUtils.getUserAccount());
    rebateAccountProductDetail.setModifyTime(now);

    // 验证是否满足要求
    this.createValidation(rebateAccountProductDetail, customerCode, now, false);

    // 通过验证之后，按照规则进行对应的数据处理
    Integer detailNumber = rebateAccountProductDetail.getDetailNumber();
    Integer detailType = rebateAccountProductDetail.getDetailType();
    String relevanceCode = rebateAccountProductDetail.getRelevanceCode();
    String productCode = rebateAccountProductDetail.getProductCode();
    String unitCode = rebateAccountProductDetail.getUnitCode();
    String opAccount = SecurityUtils.getUserAccount();
    // A null remark is turned into an empty string for the repository insert.
    String remark = rebateAccountProductDetail.getRemark() == null ? "" : rebateAccountProductDetail.getRemark();
    String productSpecificationCode = rebateAccountProductDetail.getProductSpecificationCode();
    String rebateAccountProductCode = rebateAccountProductDetail.getRebateAccountProductCode();
    String id = rebateAccountProductDetail.getId();
    String tenantCode = TenantUtils.getTenantCode();
    // A positive type goes through the increment query and a negative type through the decrement
    // query. Type 0 is already rejected by createValidation for non-init entries, so the final
    // branch only guards direct misuse.
    if (detailType > 0) {
      // 获取创建明细信息，并对明细信息进行汇总统计操作
      rebateAccountProductDetailsRepository
          .createForIncrement(id, productCode, productSpecificationCode, unitCode, rebateAccountProductCode, detailNumber, detailType, relevanceCode, rebateAccountId, opAccount,
              now, opAccount, now, remark, tenantCode);
    } else if (detailType < 0) {
      // 获取创建明细信息，并对明细信息进行汇总统计操作
      rebateAccountProductDetailsRepository
          .createForDecrement(id, productCode, productSpecificationCode, unitCode, rebateAccountProductCode, detailNumber, detailType, relevanceCode, rebateAccountId, opAccount,
              now, opAccount, now, remark, tenantCode);
    } else {
      throw new IllegalArgumentException("错误的返利明细类型，请检查!!");
    }

    // The returned object carries the code and id that createValidation generated, so callers can
    // refer to the written row.
    rebateAccountProductDetail.setRebateAccountProductCode(rebateAccountProductCode);
    rebateAccountProductDetail.setId(id);

    return rebateAccountProductDetail;
  }

  /**
   * 创建验证相关的内容
   *
   * @param rebateAccountProductDetail 验证明细
   * @param customerCode               返利客户
   * @param now                        执行时间
   */
  private void createValidation(RebateAccountProductDetails rebateAccountProductDetail, String customerCode, Date now, boolean init) {
    String productCode = rebateAccountProductDetail.getProductCode();
    String productSpecificationCode = rebateAccountProductDetail.getProductSpecificationCode();
    String unitCode = rebateAccountProductDetail.getUnitCode();

    // 基本验证必须是存在的
    Validate.notBlank(productCode, "添加信息时，明细变更类型不能为空！");
    // The message matches the one for product code, but this check is on the specification code.
    Validate.notBlank(rebateAccountProductDetail.getProductSpecificationCode(), "添加信息时，明细变更类型不能为空！");
    Validate.notBlank(rebateAccountProductDetail.getUnitCode(), "添加信息时，单位编号不能为空！");
    Product product = productService.findByProductCode(productCode);
    Validate.notNull(product, "初始化时，未找到指定的商品信息，请检查!!");
    // Checks that the specification exists but does not check that it belongs to the product code
    // above.
    ProductSpecification productSpecification = productSpecificationService.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
    Validate.notNull(productSpecification, "初始化时，未找到指定的商品规格信息，请检查!!");
    RebateAccount rebateAccount = rebateAccountProductDetail.getRebateAccount();
    Validate.notNull(rebateAccount, "初始化时，返利账户信息必须首先进行创建!!");
    String rebateAccountId = rebateAccount.getId();
    Validate.notBlank(rebateAccountId, "初始化时，账户技术编号必须传入，请检查!!");
    RebateAccount cRebateAccount = rebateAccountRepository.findById(rebateAccountId).orElse(null);
    Validate.notNull(cRebateAccount, "初始化时，指定的返利账户信息未找到，请检查!!");

    //如果为添加，则有关单位，需要进行状态转换，同时最小单位维持充足，则其他单位得维持充足
    if (!init) {
      // Every later entry needs the specification's opening row. Its unit becomes the unit in
      // which the whole ledger for that specification is counted.
      RebateAccountProductDetails sourceRebateAccountProductDetail = rebateAccountProductDetailsRepository
          .findByRebateAccountIdAndProductSpecificationCode(rebateAccountId, productSpecificationCode);
      Validate.notNull(sourceRebateAccountProductDetail, "添加流水信息时，发现指定的返利物资并没有进行余量库存，请检查!!");
      // Gives the factor that converts the requested unit into the stored unit. For example, a
      // rate of 0.5 turns 5 requested units into 2.5 stored units before rounding.
      float unitRate = productSpecificationVoService
          .transformationUnitRate(productSpecificationCode, unitCode, sourceRebateAccountProductDetail.getUnitCode());

      //单位改为初始返利物资的单位
      unitCode = sourceRebateAccountProductDetail.getUnitCode();
      Integer detailNumber = rebateAccountProductDetail.getDetailNumber();

      Validate.notNull(rebateAccountProductDetail.getDetailNumber(), "添加信息时， 变更数量，整数，无论支出还是收入，都为正数不能为空！");
      Validate.isTrue(rebateAccountProductDetail.getDetailNumber() > 0, "添加信息时，数量变更明细必须大于0（无论是数量增加还是减少）！");
      //如果明细变更为数量，则对当前商品数量进行更改
      //防止小单位坐大单位换算时，由于精度丢失导致大单位出现此单位数量出现负数情况，排除此类情况
      detailNumber = new BigDecimal(detailNumber).multiply(new BigDecimal(unitRate)).setScale(0, RoundingMode.DOWN).intValue();
      Validate.isTrue(detailNumber > 0, "添加信息时，由于返利政策物资单位设定的原因，导致本次实物返利的数量不足，请检查!!");
      rebateAccountProductDetail.setDetailNumber(detailNumber);
      rebateAccountProductDetail.setUnitCode(unitCode);
    }

    // For non-init entries this checks the converted stored unit, not the unit the caller sent.
    Validate.isTrue(productActionService.validityUnitCode(productCode, unitCode), "初始化时，未找到指定的商品单位信息，请检查!!");

    Validate.isTrue(!StringUtils.isAnyBlank(productCode, productSpecificationCode, unitCode), "初始化时，商品规格、商品单位信息必须传入!!");
    // Both branches count existing rows for the account and specification. Init needs none, so a
    // specification cannot be opened twice. A later entry needs at least one, so it always follows
    // an opening row.
    if (init) {
      // 要求是创建操作，需要进行数量验证
      Long count = rebateAccountProductDetailsRepository.countByRebateAccountIdAndProductSpecificationCode(rebateAccountId, productSpecificationCode);
      Validate.isTrue((count == null || count == 0), "初始化时，商品规格不能重复初始化!!");
      Validate.notNull(rebateAccountProductDetail.getDetailType(), "初始化时，明细变更类型不能为空！");
      Validate.isTrue(rebateAccountProductDetail.getDetailType() == 1, "初始化时，明细变更类型必须传入1！");
      Validate.notNull(rebateAccountProductDetail.getDetailNumber(), "初始化时，变更数量必须传入！");
      Validate.isTrue(rebateAccountProductDetail.getDetailNumber() == 0, "初始化时，数量变更明细必须传入0！");
    } else {
      Long count = rebateAccountProductDetailsRepository.countByRebateAccountIdAndProductSpecificationCode(rebateAccountId, productSpecificationCode);
      Validate.isTrue((count != null && count > 0), "添加信息时，商品规格必须已经完成了初始化!!");
      Validate.notNull(rebateAccountProductDetail.getDetailType(), "添加信息时，明细变更类型不能为空！");
      // Types 0 and 1 are reserved for this case, so later entries use negative types for
      // withdrawals or types of 2 or more for deposits, such as the type 3 used by reversals.
      Validate.isTrue(
          (rebateAccountProductDetail.getDetailType() != 0 && rebateAccountProductDetail.getDetailType() != 1), "添加信息时，明细变更类型请传入正确的值！");
    }
    // The length limits are strict: a product or specification code of exactly 255 characters is
    // rejected, and so is a unit or relevance code of exactly 64.
    Validate.isTrue((rebateAccountProductDetail.getProductCode() == null || rebateAccountProductDetail.getProductCode().length() < 255), "明细变更类型,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue((rebateAccountProductDetail.getProductSpecificationCode() == null || rebateAccountProductDetail.getProductSpecificationCode().length() < 255),
        "明细变更类型,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue((rebateAccountProductDetail.getUnitCode() == null || rebateAccountProductDetail.getUnitCode().length() < 64), "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
    Validate
        .isTrue((rebateAccountProductDetail.getRelevanceCode() == null || rebateAccountProductDetail.getRelevanceCode().length() < 64), "关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
    Validate.isTrue((rebateAccountProductDetail.getRemark() == null || rebateAccountProductDetail.getRemark().length() < 255), "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");

    // Only withdrawals are checked against the balance, using the already-converted quantity. With
    // 10 available, a withdrawal of 10 passes and one of 11 is rejected.
    if (rebateAccountProductDetail.getDetailType() < 0) {
      // 如果发现明细中包含了负数，那么需要验证当前的额度是否足够
      Integer currentAvailableNumber = rebateAccountProductDetailsRepository.findAvailableNumberByRebateAccountId(rebateAccountId, productSpecificationCode);
      Validate.notNull(currentAvailableNumber, "添加明细时，未发现当前账户下商品规格数量，请见查返利账户-实物返利");
      Validate.isTrue((currentAvailableNumber - rebateAccountProductDetail.getDetailNumber()) >= 0, "添加明细时，发现当前返利账户-实物返利数量不足，请检查!!");
    }

    // 生成完毕之后，赋值给他编号
    String tenantCode = TenantUtils.getTenantCode();
    // A new formatter for each call avoids sharing SimpleDateFormat state between threads. The
    // date part is the yyyyMMdd form of the operation time.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    String datecode = dateFormat.format(now);
    // The counter key includes only tenant and customer, so all specifications and dates for one
    // customer draw from the same sequence.
    String codeUnKey = StringUtils.join(new String[] { REBATE_CODE_PREFIX, "_", tenantCode, "_", customerCode });
    String atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);
    // The code is the prefix, the date, the specification code and the counter value joined with
    // no separators. For specification S1 and counter value V, it is RPP, then the date, then S1V.
    String rebateAccountProductCode = StringUtils.join(new String[] { REBATE_CODE_PREFIX, datecode, productSpecificationCode, atomicNumberValue });
    rebateAccountProductDetail.setRebateAccountProductCode(rebateAccountProductCode);
    // Only later entries get an id here. It joins tenant, customer, specification and counter
    // value with underscores, giving T_C_S1_V in the example above.
    if (!init) {
      String id = StringUtils.join(new String[] { tenantCode, "_", customerCode, "_", productSpecificationCode, "_", atomicNumberValue });
      // Each collision takes the next counter value and rebuilds the id until no stored row uses
      // it. Counter values used by collisions are skipped for good.
      while (rebateAccountProductDetailsRepository.findById(id).orElse(null) != null) {
        // 说明当前id是重复的id信息
        atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);
        rebateAccountProductCode = StringUtils.join(new String[] { REBATE_CODE_PREFIX, datecode, productSpecificationCode, atomicNumberValue });
        // 从新生成id信息
        id = StringUtils.join(new String[] { tenantCode, "_", customerCode, "_", productSpecificationCode, "_", atomicNumberValue });
      }
      rebateAccountProductDetail.setId(id);
    }
  }


  @Override
  @Transactional
  public void diffectiveByRelevanceCode(String relevanceCode) {
    // A blank relevance code, or one with no entries for the current tenant, returns without
    // writing anything.
    if (StringUtils.isBlank(relevanceCode)) {
      return;
    }
    Set<RebateAccountProductDetails> rebateAccountProductDetails = rebateAccountProductDetailsRepository.findByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
    if (CollectionUtils.isEmpty(rebateAccountProductDetails)) {
      return;
    }
    for (RebateAccountProductDetails rebateAccountProductDetail : rebateAccountProductDetails) {
      // Every entry under the relevance code must be a withdrawal (type -1 or lower). A single
      // non-negative entry throws and rolls back all reversals written so far in this call.
      Validate.isTrue((rebateAccountProductDetail.getDetailType() <= -1), "在进行业务单据实物返利数量冲抵时，发现错误的流水信息，请联系管理员!!");
      RebateAccountProductDetails newProductDetail = new RebateAccountProductDetails();
      newProductDetail.setId(null);
      newProductDetail.setRebateAccount(rebateAccountProductDetail.getRebateAccount());
      // Copies the stored quantity as a positive number. Because type 3 is positive, createForm
      // sends the new entry through the increment query, putting the withdrawn amount back.
      newProductDetail.setDetailNumber(rebateAccountProductDetail.getDetailNumber());
      // 只有负数的时候，需要进行回冲操作
      newProductDetail.setDetailType(3);
      newProductDetail.setProductCode(rebateAccountProductDetail.getProductCode());
      newProductDetail.setProductSpecificationCode(rebateAccountProductDetail.getProductSpecificationCode());
      newProductDetail.setUnitCode(rebateAccountProductDetail.getUnitCode());
      // The balance is left unset because the repository's increment query works out the running
      // total.
      newProductDetail.setAvailableNumber(null);
      newProductDetail.setRelevanceCode(relevanceCode);
      newProductDetail.setRemark("业务单据事务返利数量流水冲抵");
      newProductDetail.setTenantCode(rebateAccountProductDetail.getTenantCode());

      // Each reversal is a full new entry: the account must still be active, the entry goes
      // through unit conversion, and it gets its own code and id from the counter.
      this.createForm(newProductDetail);
    }
  }

  @Override
  @Transactional
  public void updateRelevanceCode(String sourceRelevanceCode, String targetRelevanceCode) {
    if (StringUtils.isAnyBlank(sourceRelevanceCode, targetRelevanceCode)) {
      return;
    }
    String tenantCode = TenantUtils.getTenantCode();
    // Filtered by the current tenant, so entries of other tenants that share the source code stay
    // unchanged.
    Set<RebateAccountProductDetails> rebateAccountProductDetails = rebateAccountProductDetailsRepository.findByRelevanceCode(sourceRelevanceCode, tenantCode);
    for (RebateAccountProductDetails detail : rebateAccountProductDetails) {
      detail.setRelevanceCode(targetRelevanceCode);
      // Each literal %s in the stored remark is replaced by the new relevance code, and a remark
      // without one comes back unchanged.
      detail.setRemark(StringUtils.replace(detail.getRemark(), "%s", targetRelevanceCode));
      // Each entry is saved on its own. The balance is not touched, because only the relevance
      // code and remark change.
      rebateAccountProductDetailsRepository.save(detail);
    }
  }

}
