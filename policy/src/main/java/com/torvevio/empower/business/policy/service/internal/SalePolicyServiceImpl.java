/*
 * Creates, updates, retires and queries sale policies for the current tenant, using JPA
 * repositories for the policy and its child rows: products, customers, gifts, excluded products,
 * executor ladders and ladder variables. Creation is a two-step handshake: preCreate issues a
 * token held in Redis, and createForm must present that token, which it then consumes. Both
 * createForm and updateForm run saveValidation, which checks the header, resolves the customer
 * set, resolves the product set and checks it against other policies of the same sale type, then
 * checks gifts and executor variables. It writes the resolved collections back onto the policy
 * before the save helpers persist them. Every lookup method fills a derived valid type on each
 * policy it returns.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.dto.SalePolicyDto;
import com.torvevio.empower.business.policy.entity.PolicyExecutorVar;
import com.torvevio.empower.business.policy.entity.PolicyType;
import com.torvevio.empower.business.policy.entity.SalePolicy;
import com.torvevio.empower.business.policy.entity.SalePolicyCustomers;
import com.torvevio.empower.business.policy.entity.SalePolicyExcludeProducts;
import com.torvevio.empower.business.policy.entity.SalePolicyExecutorLadder;
import com.torvevio.empower.business.policy.entity.SalePolicyExecutorVars;
import com.torvevio.empower.business.policy.entity.SalePolicyGifts;
import com.torvevio.empower.business.policy.entity.SalePolicyProducts;
import com.torvevio.empower.business.policy.repository.SalePolicyCustomersRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyExcludeProductsRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyExecutorLadderRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyExecutorVarsRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyGiftsRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyProductsRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyRepository;
import com.torvevio.empower.business.policy.service.PolicyTypeService;
import com.torvevio.empower.business.policy.service.SalePolicyService;
import com.torvevio.empower.business.policy.service.SalePolicyVoService;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 营销策略信息管理服务实现
 */
@Service("SalePolicyServiceImpl")
public class SalePolicyServiceImpl extends AbstractSalePolicyService implements SalePolicyService {

	@Autowired
	private SalePolicyRepository salePolicyRepository;

	@Autowired
	private SalePolicyVoService salePolicyVoService;

	@Autowired
	private PolicyTypeService policyTypeService;

	@Autowired
	private SalePolicyProductsRepository salePolicyProductsRepository;

	@Autowired
	private SalePolicyCustomersRepository salePolicyCustomersRepository;

	@Autowired
	private SalePolicyGiftsRepository salePolicyGiftsRepository;

	@Autowired
	private SalePolicyExecutorLadderRepository salePolicyExecutorLadderRepository;

	@Autowired
	private SalePolicyExcludeProductsRepository salePolicyExcludeProductsRepository;

	@Autowired
	private SalePolicyExecutorVarsRepository salePolicyExecutorVarsRepository;

	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;

	@Autowired
	private CustomerService customerService;

	/**
	 * Serves two roles here: it stores the creation tokens issued by preCreate, and it provides
	 * the per-tenant counter behind the readable policy code built in createForm.
	 */
	@Autowired
	private RedisMutexService redisMutexService;
	/**
	 * Leading part of every readable policy code built in createForm, and part of the Redis
	 * counter key "SP_" plus the tenant code.
	 */
	private static final String POLICY_CODE_PREFIX = "SP";
	/**
	 * Redis namespace that holds creation tokens; preCreate writes to it and createForm reads and
	 * overwrites entries in it.
	 */
	private static final String SALE_POLICY_GEN_PREFIX = "SALE_POLICY_GEN_PREFIX";

	/**
	 * Issues a random UUID token and stores it under SALE_POLICY_GEN_PREFIX, with the token as
	 * both key and value. The lifetime is seven days expressed in milliseconds (604800000). The
	 * caller must send this token back as the policy's prefix when calling createForm; without a
	 * live token, creation is refused.
	 */
	@Override
	public String preCreate() {
		String prefix = UUID.randomUUID().toString();
		redisMutexService.setMCode(SALE_POLICY_GEN_PREFIX, prefix, prefix,
				TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS));
		return prefix;
	}

	/**
	 * 针对营销策略的应用信息，进行数据添加和修改时的校验操作
	 * 
	 * @param salePolicy
	 *            表单信息对象，表示即将关联的营销策略including策略产品、策略执行、策略附属信息
	 * @param policyType
	 *            策略类型
	 * @param update
	 *            数据校验执行时的环境配置信息，是修改、还是添加
	 */
	private void saveValidation(SalePolicy salePolicy, PolicyType policyType, boolean update) {
		// A single timestamp is used for the audit fields and for the "start must be in the
		// future" check, so both see the same instant.
		Date now = new Date();
		String tenantCode = TenantUtils.getTenantCode();
		String currentAccount = SecurityUtils.getUserAccount();
		String onTimeValue = "";
		// On create, any client-supplied id is cleared so the save inserts a new row, and the
		// create/modify audit fields and tenant are stamped. On update, only the modify fields
		// change and the id must already be present. updateForm copies the stored id onto the
		// policy before it calls this method.
		if (!update) {
			onTimeValue = "添加营销政策时";
			salePolicy.setId(null);
			salePolicy.setCreateAccount(currentAccount);
			salePolicy.setCreateTime(now);
			salePolicy.setModifyAccount(currentAccount);
			salePolicy.setModifyTime(now);
			salePolicy.setTenantCode(tenantCode);
			Validate.isTrue(StringUtils.isBlank(salePolicy.getId()), onTimeValue + "，当期信息的数据编号（主键）不能有值！");
		} else {
			onTimeValue = "修改营销政策时";
			salePolicy.setModifyAccount(currentAccount);
			salePolicy.setModifyTime(now);
			Validate.isTrue(!StringUtils.isBlank(salePolicy.getId()), onTimeValue + "，当期信息的数据编号（主键）必须有值！");
		}

		// 针对营销政策基本信息的校验
		Validate.notNull(salePolicy, onTimeValue + "，信息对象必须传入!!");
		Validate.notBlank(salePolicy.getSalePolicyName(), onTimeValue + "，促销名称不能为空！");
		Validate.notBlank(salePolicy.getDescription(), onTimeValue + "，中文描述信息不能为空！");

		Date validStartTime = salePolicy.getValidStartTime();
		Validate.notNull(validStartTime, onTimeValue + "，优惠起始时间不能为空！");
		Date validEndTime = salePolicy.getValidEndTime();
		Validate.notNull(validEndTime, onTimeValue + "，优惠截止时间不能为空！");

		long validStartTimeValue = validStartTime.getTime();
		long validEndTimeValue = validEndTime.getTime();
		Validate.isTrue(validStartTimeValue < validEndTimeValue, onTimeValue + "，优惠起始时间必须小于优惠截止时间！");
		// This applies to updates as well as creates, so a policy can only be saved while its
		// start time is still ahead of the current time. Example: now = 10:00 and start = 09:59
		// fails; start = 10:01 passes.
		Validate.isTrue(now.getTime() < validStartTimeValue, onTimeValue + "，优惠开始时间必须大于当前时间");

		Validate.notNull(salePolicy.getDescription(), onTimeValue + "，优惠政策中文描述信息不能为空！");
		// Every policy that passes validation is saved as effective; only invalid() sets it back
		// to false.
		salePolicy.setEffective(true);
		Validate.notNull(salePolicy.getOverlap(), onTimeValue + "，是否允许政策叠加不能为空！");
		Validate.notNull(salePolicy.getLadder(), onTimeValue + "，是否允许阶梯叠加不能为空！");

		Set<SalePolicyExecutorLadder> salePolicyExecutorLadders = salePolicy.getSalePolicyExecutorLadders();
		// getLadder is known to be non-null here because of the check just above. When ladders are
		// off, exactly one executor ladder is allowed. The collection must be non-null at this
		// point; createForm checks that before it calls this method.
		if (!salePolicy.getLadder()) {
			// 由于不允许作为阶梯，那么一个策略，只允许有一组策略明细，那么这里进行校验，不允许存在多组
			Validate.isTrue(salePolicyExecutorLadders.size() == 1, onTimeValue + "，由于不允许设定政策阶梯，所以只能设定一组营销策略，请检查!!");
		}

		// 针对产品部分进行校验
		boolean composeOfType = policyType.getCompose() == null ? false : policyType.getCompose().booleanValue();
		// The policy's compose flag must match the type's compose flag, with null treated as false
		// on both sides. Example: type compose null with policy compose false passes; type compose
		// true with policy compose null fails.
		Validate.isTrue(composeOfType == Boolean.TRUE.equals(salePolicy.getCompose()),
				onTimeValue + "，本品组合选择方式与对应的策略类型组合选择方式不符，请检查!!");
		// Length limits: name and code must be under 128 characters, and the description under
		// 400. A null passes these checks, but the name and description were already required
		// earlier.
		Validate.isTrue(salePolicy.getDescription() == null || salePolicy.getDescription().length() < 400,
				onTimeValue + "优惠政策中文描述信息,在进行添加时填入值超过了限定长度(200个字符)，请检查!");
		Validate.isTrue(salePolicy.getSalePolicyCode() == null || salePolicy.getSalePolicyCode().length() < 128,
				onTimeValue + "促销编码,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(salePolicy.getSalePolicyName() == null || salePolicy.getSalePolicyName().length() < 128,
				onTimeValue + "促销名称,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(salePolicy.getDescription() == null || salePolicy.getDescription().length() < 512,
				onTimeValue + "中文描述信息,在进行添加时填入值超过了限定长度(512)，请检查!");
		// 针对客户信息部分，进行校验操作
		this.saveValidationForCustomers(salePolicy, policyType, tenantCode, onTimeValue);

		// 针对产品信息部分，进行校验操作
		this.saveValidationForProducts(salePolicy, policyType, tenantCode, onTimeValue, update, now);

		// 针对政策明细部分，进行校验操作
		Set<PolicyExecutorVar> policyExecutorVars = policyType.getPolicyExecutor().getPolicyExecutorVars();
		// Variable checks run only when the type's executor declares variables, and
		// getPolicyExecutor() must be non-null. Each ladder must then supply every declared
		// variable name; extra names are not rejected.
		if (!CollectionUtils.isEmpty(policyExecutorVars)) {
			// 收集该策略类型包含的政策参数
			Set<String> policyExecutorVarNames = policyExecutorVars.stream().map(PolicyExecutorVar::getVariableName)
					.collect(Collectors.toSet());

			// 校验传入进来的数据，是否带有针对该营销政策的、必要的、正确的政策参数列
			int index = 0;
			// index is 1-based and is used only to name the failing ladder in error messages.
			for (SalePolicyExecutorLadder salePolicyExecutorLadderItem : salePolicyExecutorLadders) {
				index++;
				Set<SalePolicyExecutorVars> salePolicyExecutorVars = salePolicyExecutorLadderItem
						.getSalePolicyExecutorVars();
				Validate.isTrue(!CollectionUtils.isEmpty(salePolicyExecutorVars),
						onTimeValue + "第%d组政策明细，必须设定相应的关键值!", index);
				Map<String, SalePolicyExecutorVars> policyExecutorVarsMapping = Maps.newHashMap();
				for (SalePolicyExecutorVars salePolicyExecutorVarItem : salePolicyExecutorVars) {
					// Clearing ids here makes savePolicyExecutor insert fresh variable rows. This
					// only happens on this path, where the type declares variables.
					salePolicyExecutorVarItem.setId(null);
					String variableName = salePolicyExecutorVarItem.getVariableName();
					Validate.notBlank(variableName, onTimeValue + "，第%d组政策明细中，变量设定缺少变量名", index);
					Integer variableType = salePolicyExecutorVarItem.getVariableType();
					// Accepted types are 1 to 4; a null type also fails here. Type 1 must be
					// true/false, type 3 must be an int, type 4 must be a float, and type 2 gets
					// no format check.
					Validate.inclusiveBetween(1, 4, variableType,
							onTimeValue + "，第%d组政策明细中，变量设定缺少正确的变量类型", index);
					String variableValue = salePolicyExecutorVarItem.getVariableValue();
					Validate.notNull(variableValue, onTimeValue + "，第%d组政策明细中，变量设定缺少设定值", index);
					// Catches a repeated name within one ladder, because each accepted variable is
					// put into the map at the end of the loop body.
					Validate.isTrue(policyExecutorVarsMapping.get(variableName) == null,
							onTimeValue + "第%d组政策明细中，设定了重复的变量名，请检查!!", index);
					Integer indexs = salePolicyExecutorVarItem.getIndexs();
					Validate.notNull(indexs, onTimeValue + "，第%d组政策明细中，变量设定缺少排序信息，请检查", index);
					if (variableType.intValue() == 1) {
						try {
							// Validate.isTrue throws IllegalArgumentException, which the catch
							// rewraps with a message that names the ladder. "TRUE" and "False" are
							// accepted because the comparison ignores case.
							Validate.isTrue("true".equalsIgnoreCase(variableValue) || "false".equalsIgnoreCase(variableValue));
						} catch (RuntimeException e) {
							throw new IllegalArgumentException(
									String.format(onTimeValue + "，第%d组政策明细中，只能设定boolean类型，但没有传入正确的值，请联系管理员!!", index));
						}
					} else if (variableType.intValue() == 3) {
						try {
							// Only the parse result matters. Values such as "1.5" or anything
							// beyond int range throw NumberFormatException, which is rewrapped
							// with the ladder index.
							Integer.parseInt(variableValue);
						} catch (RuntimeException e) {
							throw new IllegalArgumentException(
									String.format(onTimeValue + "，第%d组政策明细中，只能设定整数，但没有传入正确的值，请联系管理员!!", index));
						}
					} else if (variableType.intValue() == 4) {
						try {
							Float.parseFloat(variableValue);
						} catch (RuntimeException e) {
							throw new IllegalArgumentException(
									String.format(onTimeValue + "，第%d组政策明细中，只能设定小数，但没有传入正确的值，请联系管理员!!", index));
						}
					}
					policyExecutorVarsMapping.put(variableName, salePolicyExecutorVarItem);
				}
				Set<String> salePolicyExecutorVarNames = salePolicyExecutorVars.stream()
						.map(SalePolicyExecutorVars::getVariableName).collect(Collectors.toSet());
				// Sets.difference keeps the declared names missing from this ladder. Example:
				// declared {rate, max} and supplied {rate} leaves {max}, so the check fails.
				// Supplied {rate, max, extra} passes.
				Validate.isTrue(Sets.difference(policyExecutorVarNames, salePolicyExecutorVarNames).isEmpty(),
						onTimeValue + "第%d组政策明细中，至少有一个需要设定的政策参数没有设定[%s]，请检查!!", index,
						StringUtils.join(policyExecutorVarNames));
			}
		}
	}

	private void saveValidationForProducts(SalePolicy salePolicy, PolicyType policyType, String tenantCode,
			String onTimeValue, boolean update, Date now) {
		// saveValidation has already checked that both times are non-null, so this method must
		// only be called after those checks.
		long validStartTimeValue = salePolicy.getValidStartTime().getTime();
		long validEndTimeValue = salePolicy.getValidEndTime().getTime();

		// 针对合订量的部分进行校验
		if (salePolicy.getCompose() != null && salePolicy.getCompose()) {
			Validate.notNull(salePolicy.getComposeType(),
					onTimeValue + "，,如已确认需要指定合订量，则合订量类型必须指定!!");
			Validate.notNull(salePolicy.getComposeNumber(), onTimeValue + "，如已确认需要指定合订量，则合订量数量必须指定!!");
			Validate.isTrue(salePolicy.getComposeNumber().floatValue() > 0, onTimeValue + "如已确认需要指定合订量，则合订量量限定值必须大于0!!");
		}

		// 针对策略类型的部分进行校验
		Integer productSelectionMethod = salePolicy.getProductSelectionMethod();
		// A null method is mapped to -1 so that it fails the 1-to-3 range check with a readable
		// message instead of throwing a NullPointerException when it is unboxed below. Method 1
		// means categories, 2 means brands, and 3 means explicit specifications.
		Validate.inclusiveBetween(1L, 3L,
				productSelectionMethod == null ? -1L : productSelectionMethod.intValue(),
				onTimeValue + "，请指定正确的商品选择方式[指定分类|指定品牌|指定商品]");
		if (productSelectionMethod.intValue() == 1
				|| productSelectionMethod.intValue() == 2) {
			Validate.notBlank(salePolicy.getClassifications(), onTimeValue + "，请指定正确的一个或者多个商品分类或商品品牌编号信息!!");
		}
		if (productSelectionMethod.intValue() == 1
				|| productSelectionMethod.intValue() == 2) {
			// Category or brand selection produces products automatically, and those have no
			// per-product gift, so it cannot be combined with one-to-one gift mapping.
			Validate.isTrue(!policyType.getGiftsMapping(), "当赠品和商品需要一对一选择时，不能使用商品查询条件的方式指定商品信息!!");
		}

		Set<SalePolicyProducts> allreadySalePolicyProducts = null;
		// Loads product rows of other effective policies with the same sale type at the current
		// time. On update, the policy's own id is passed so its existing rows do not count as a
		// conflict with itself.
		if (update) {
			allreadySalePolicyProducts = salePolicyProductsRepository
					.findByValidTimeAndPolicyTypeAndPolicyEffectiveAndExcludePolicy(tenantCode, now,
							policyType.getSaleType(), salePolicy.getId());
		} else {
			allreadySalePolicyProducts = salePolicyProductsRepository.findByValidTimeAndPolicyTypeAndPolicyEffective(
					tenantCode, now, policyType.getSaleType());
		}
		// These are only candidate codes; the period overlap and the customer overlap are checked
		// further down.
		Set<String> allreadySalePolicyProductCodes = Sets.newHashSet();
		if (!CollectionUtils.isEmpty(allreadySalePolicyProducts)) {
			allreadySalePolicyProductCodes = allreadySalePolicyProducts.stream()
					.map(SalePolicyProducts::getProductSpecificationCode).distinct().collect(Collectors.toSet());
		}

		// 针对产品信息部分进行校验
		Set<SalePolicyProducts> salePolicyProducts = null;

		// For category and brand selection, every specification found becomes a product row with
		// threshold type 3, threshold zero and the base unit. This set replaces whatever products
		// were submitted. If the lookup returns nothing, salePolicyProducts stays null and the
		// non-empty check below fails.
		if (productSelectionMethod.intValue() == 1) {
			List<String> categoryCodeList = Lists.newArrayList(StringUtils.split(salePolicy.getClassifications(), ","));
			List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService
					.findByCategoryCodeList(categoryCodeList);
			if (!CollectionUtils.isEmpty(productSpecifications)) {
				salePolicyProducts = Sets.newLinkedHashSet();
				salePolicy.setProducts(salePolicyProducts);
				for (ProductSpecificationVo productSpecificationItem : productSpecifications) {
					ProductVo product = productSpecificationItem.getProduct();
					SalePolicyProducts salePolicyProductItem = new SalePolicyProducts();
					salePolicyProductItem.setProductCode(product.getProductCode());
					salePolicyProductItem.setProductName(product.getProductName());
					salePolicyProductItem.setProductSpecificationCode(productSpecificationItem.getProductSpecificationCode());
					salePolicyProductItem.setProductSpecificationName(productSpecificationItem.getProductSpecificationName());
					salePolicyProductItem.setThresholdType(3);
					salePolicyProductItem.setThreshold(BigDecimal.ZERO);
					ProductUnitVo productUnitVo = productSpecificationItem.getBasicUnit();
					// A specification without a base unit stops the whole save, and the error
					// names the product.
					Validate.notNull(productUnitVo, "商品【%s】未设定规格信息，请检查!!", product.getProductName());
					salePolicyProductItem.setUnitCode(productUnitVo.getUnitCode());
					salePolicyProductItem.setUnitName(productUnitVo.getUnitName());
					salePolicyProducts.add(salePolicyProductItem);
				}
			}
		} else if (productSelectionMethod.intValue() == 2) {
			List<String> brandCodeList = Lists.newArrayList(StringUtils.split(salePolicy.getClassifications(), ","));
			List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService
					.findByBrandCodeList(brandCodeList);
			if (!CollectionUtils.isEmpty(productSpecifications)) {
				salePolicyProducts = Sets.newLinkedHashSet();
				salePolicy.setProducts(salePolicyProducts);
				for (ProductSpecificationVo productSpecificationItem : productSpecifications) {
					ProductVo product = productSpecificationItem.getProduct();
					SalePolicyProducts salePolicyProductItem = new SalePolicyProducts();
					salePolicyProductItem.setProductCode(product.getProductCode());
					salePolicyProductItem.setProductName(product.getProductName());
					salePolicyProductItem.setProductSpecificationCode(productSpecificationItem.getProductSpecificationCode());
					salePolicyProductItem.setProductSpecificationName(productSpecificationItem.getProductSpecificationName());
					salePolicyProductItem.setThresholdType(3);
					salePolicyProductItem.setThreshold(BigDecimal.ZERO);
					ProductUnitVo productUnitVo = productSpecificationItem.getBasicUnit();
					Validate.notNull(productUnitVo, "商品【%s】未设定规格信息，请检查!!", product.getProductName());
					salePolicyProductItem.setUnitCode(productUnitVo.getUnitCode());
					salePolicyProductItem.setUnitName(productUnitVo.getUnitName());
					salePolicyProducts.add(salePolicyProductItem);
					salePolicyProducts.add(salePolicyProductItem);
				}
			}
		} else if (productSelectionMethod.intValue() == 3) {
			// For explicit selection, the submitted rows are kept. The number of distinct codes
			// must equal the number of specifications found. Example: codes [A, B, A] give
			// distinct [A, B], so exactly 2 must be found.
			salePolicyProducts = salePolicy.getProducts();
			List<String> salePolicyCodes = salePolicyProducts.stream()
					.map(SalePolicyProducts::getProductSpecificationCode).distinct().collect(Collectors.toList());
			List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService
					.findBySpecificationCodeList(salePolicyCodes);
			Validate.isTrue(!CollectionUtils.isEmpty(productSpecifications)
					&& salePolicyCodes.size() == productSpecifications.size(), onTimeValue + "，指定的商品规格信息至少有一个不存在，请检查!!");
		}
		// This check runs before excluded products are removed, so it only proves that the set was
		// non-empty before exclusion.
		Validate.isTrue(!CollectionUtils.isEmpty(salePolicyProducts),
				onTimeValue + "，必须选择至少一个商品规格参加营销活动（也可能因为使用商品分类或者品牌选定商品规格时，其下并没有商品规格信息!）");

		// 取得当前营销政策活动排除掉的商品货品编号信息
		Set<SalePolicyExcludeProducts> salePolicyExcludeProducts = salePolicy.getExcludeProducts();
		// A specification listed both as included and as excluded is dropped from the product set,
		// so exclusion wins over inclusion.
		if(!CollectionUtils.isEmpty(salePolicyExcludeProducts)) {
			//防止同时存在包含以及排除参与商品编号信息的业务逻辑
			Set<String> salePolicyExcludeProductCodes = salePolicyExcludeProducts.stream().map(SalePolicyExcludeProducts::getProductSpecificationCode).collect(Collectors.toSet());
			Set<String> salePolicyProductCodes = salePolicyProducts.stream().map(SalePolicyProducts::getProductSpecificationCode).collect(Collectors.toSet());
			Set<String> intersectionCodes = Sets.intersection(salePolicyExcludeProductCodes, salePolicyProductCodes);
			if(!CollectionUtils.isEmpty(intersectionCodes)){
				// The intersection is a live view over the two sets. Copying it to an array first
				// keeps the codes fixed while products are removed.
				String[] intersectionCodeArrays = intersectionCodes.toArray(new String[0]);
				Iterator<SalePolicyProducts> it = salePolicyProducts.iterator();
				// i counts kept items and is compared with the shrinking size, so every element is
				// visited exactly once. Example: with [A, B, C] where B is removed, i goes 0→1
				// after A, back to 0 then 1 after B (size is now 2), and 2 after C, at which point
				// the loop stops.
				for(int i=0;i<salePolicyProducts.size();i++) {
					SalePolicyProducts salePolicyProductItem = it.next();
					if(StringUtils.equalsAny(salePolicyProductItem.getProductSpecificationCode(), intersectionCodeArrays)){
						it.remove();
						i--;
					}
				}
			}
		}
		
		// Collects the specification codes that survived exclusion, in iteration order. These are
		// what the conflict check compares against.
		Set<String> salePolicyProductCodes = Sets.newLinkedHashSet();
		for (SalePolicyProducts salePolicyProductItem : salePolicyProducts) {
			String productCode = salePolicyProductItem.getProductCode();
			Validate.notBlank(productCode, onTimeValue + "，发现至少一件商品的编号没有传入，请检查!!");
			String productName = salePolicyProductItem.getProductName();
			Validate.notBlank(productName, onTimeValue + "，发现至少一件商品的名称没有传入，请检查!!");
			String productSpecificationCode = salePolicyProductItem.getProductSpecificationCode();
			Validate.notBlank(productSpecificationCode, onTimeValue + "，发现至少一件商品规格的编号没有传入，请检查!!");
			String productSpecificationName = salePolicyProductItem.getProductSpecificationName();
			Validate.notBlank(productSpecificationName, onTimeValue + "，发现至少一件商品名称信息没有传入，请检查!!");
			String unitCode = salePolicyProductItem.getUnitCode();
			Validate.notBlank(unitCode, onTimeValue + "，发现至少一件商品规格的单位编号没有传入，请检查!!");
			String unitName = salePolicyProductItem.getUnitName();
			Validate.notBlank(unitName, onTimeValue + "，发现至少一件商品规格的单位名称没有传入，请检查!!");
			// A missing threshold type defaults to 3 and a missing threshold to zero, matching the
			// rows generated for category and brand selection. A negative threshold is rejected.
			if (salePolicyProductItem.getThresholdType() == null) {
				salePolicyProductItem.setThresholdType(3);
			}
			BigDecimal threshold = salePolicyProductItem.getThreshold();
			if (threshold == null) {
				threshold = BigDecimal.ZERO;
				salePolicyProductItem.setThreshold(threshold);
			}
			Validate.isTrue(threshold.floatValue() >= 0, onTimeValue + "，发现至少一件商品规格的起订数量没有大于等于0，请检查!!");

			// 只有在特价的情况下才会发生作用
			if (policyType.getSaleType().intValue() == 1) {
				BigDecimal specificPrice = salePolicyProductItem.getSpecificPrice();
				Validate.notNull(specificPrice, onTimeValue + "，发现本次特价活动设定中，至少一件商品并没有设定特价优惠价格，请检查!!");
			}

			// This check applies only when both limits are set. Example: total 100 with per
			// customer 10 passes; total 5 with per customer 10 fails. Equal values pass.
			if ((salePolicyProductItem.getLimitedPerCustomer() != null) && (salePolicyProductItem.getLimitedTotal() != null)) {
				Validate.isTrue(
						salePolicyProductItem.getLimitedTotal().compareTo(salePolicyProductItem.getLimitedPerCustomer()) >= 0,
						"商品%s的规格%s的总限定量应大于等于单客限定量", salePolicyProductItem.getProductName(), salePolicyProductItem.getProductSpecificationName());
			}

			salePolicyProductCodes.add(productSpecificationCode);
		}

		// Only codes present both in the candidate set and in this policy's products take part in
		// the conflict check.
		Set<String> allreadyIntersectionSalePolicyProductCodes = Sets.intersection(allreadySalePolicyProductCodes,
				salePolicyProductCodes);
		Set<String> exsitedIntersectionSalePolicyProductCodes = Sets.newHashSet();
		if (!CollectionUtils.isEmpty(allreadyIntersectionSalePolicyProductCodes)) {
			for (String allreadyIntersectionSalePolicyProductCodeItem : allreadyIntersectionSalePolicyProductCodes) {
				Set<SalePolicyProducts> intersectionSalePolicyProducts = allreadySalePolicyProducts.stream().filter(
						item -> StringUtils.equals(item.getProductSpecificationCode(),
								allreadyIntersectionSalePolicyProductCodeItem))
						.collect(Collectors.toSet());
				for (SalePolicyProducts salePolicyProductItem : intersectionSalePolicyProducts) {
					SalePolicy intersectionSalePolicy = salePolicyProductItem.getSalePolicy();
					Date intersectionValidEndTime = intersectionSalePolicy.getValidEndTime();
					long intersectionValidEndTimeValue = intersectionValidEndTime.getTime();
					Date intersectionValidStartTime = intersectionSalePolicy.getValidStartTime();
					long intersectionValidStartTimeValue = intersectionValidStartTime.getTime();

					// Uses an inclusive period overlap test. Example: this policy runs 10..20 and
					// another runs 20..30; 10 <= 30 and 20 >= 20, so they overlap on the shared
					// boundary. A policy running 21..30 does not overlap.
					if (validStartTimeValue <= intersectionValidEndTimeValue
							&& validEndTimeValue >= intersectionValidStartTimeValue) {
						exsitedIntersectionSalePolicyProductCodes.add(salePolicyProductItem.getProductSpecificationCode());
					}
				}
			}
			// The second stage narrows the conflict to customers. A shared specification in an
			// overlapping period is only an error if some customer of this policy also belongs to
			// the other policy.
			if (!CollectionUtils.isEmpty(exsitedIntersectionSalePolicyProductCodes)) {
				Set<SalePolicyCustomers> salePolicyCustomers = salePolicy.getCustomers();
				for (String exsitedIntersectionSalePolicyProductCode : exsitedIntersectionSalePolicyProductCodes) {
					for (SalePolicyCustomers salePolicyCustomer : salePolicyCustomers) {
						String salePolicyCustomerCode = salePolicyCustomer.getCustomerCode();
						Set<SalePolicyVo> exsitedIntersectionSalePolicies = null;
						// On update, the policy's own id is passed as the policy to exclude, so
						// its earlier rows never match itself.
						if (update) {
							exsitedIntersectionSalePolicies = this.salePolicyVoService
									.findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodesAndExcludePolicy(
											tenantCode, false, policyType.getSaleType(), salePolicyCustomerCode,
											exsitedIntersectionSalePolicyProductCode, salePolicy.getId());
						} else {
							exsitedIntersectionSalePolicies = this.salePolicyVoService
									.findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodes(tenantCode, false, policyType.getSaleType(),
											salePolicyCustomerCode, exsitedIntersectionSalePolicyProductCode);
						}

						if (CollectionUtils.isEmpty(exsitedIntersectionSalePolicies)) {
							continue;
						}

						for (SalePolicyVo exsitedIntersectionSalePolicy : exsitedIntersectionSalePolicies) {
							Date exsitedIntersectionValidEndTime = exsitedIntersectionSalePolicy.getValidEndTime();
							long exsitedIntersectionValidEndTimeValue = exsitedIntersectionValidEndTime.getTime();
							Date exsitedIntersectionValidStartTime = exsitedIntersectionSalePolicy.getValidStartTime();
							long exsitedIntersectionValidStartTimeValue = exsitedIntersectionValidStartTime.getTime();
							String salePolicyName = exsitedIntersectionSalePolicy.getSalePolicyName();

							// The period is checked again against each policy returned for this
							// customer and code. Any overlap, including a shared boundary instant,
							// throws at the first match and names that policy.
							if (exsitedIntersectionValidStartTimeValue <= validEndTimeValue
									&& exsitedIntersectionValidEndTimeValue >= validStartTimeValue) {
								throw new IllegalArgumentException(String.format(
										onTimeValue + "，发现商品规格【%s】-客户编号[%s]，已经同时参与了“%s”活动，不能同时参与同一类型的营销活动，请检查!!",
										exsitedIntersectionSalePolicyProductCode, salePolicyCustomerCode, salePolicyName));
							}
						}
					}
				}
			}
		}

		// Gifts are checked against the product set after exclusion, because in mapping mode the
		// gift fields live on the product rows.
		this.saveValidationForGifts(salePolicy, policyType, onTimeValue, salePolicyProducts);
	}

	private void saveValidationForGifts(SalePolicy salePolicy, PolicyType policyType, String onTimeValue,
			Set<SalePolicyProducts> salePolicyProducts) {
		// Independent gifts mode: at least one gift is required, each needs a code, name,
		// specification and unit, the quantity must be greater than 0, and every distinct gift
		// specification must exist.
		if (policyType.getDisplayGifts() && !policyType.getGiftsMapping()) {// 如果允许有赠品，且赠品和主推不需要一对一选择
			Set<SalePolicyGifts> salePolicyGifts = salePolicy.getGifts();
			Validate.isTrue(!CollectionUtils.isEmpty(salePolicy.getGifts()), onTimeValue + "，必须指定一件的独立赠品信息，请检查!!");
			for (SalePolicyGifts salePolicyGiftItem : salePolicyGifts) {
				String giftCode = salePolicyGiftItem.getGiftCode();
				Validate.notBlank(giftCode, onTimeValue + "，独立赠品信息必须传入名称信息，请检查!!");
				String giftName = salePolicyGiftItem.getGiftName();
				Validate.notBlank(giftName, onTimeValue + "，独立赠品信息必须传入编号信息，请检查!!");
				Integer giftQuantity = salePolicyGiftItem.getGiftQuantity();
				Validate.notNull(giftQuantity, onTimeValue + "，独立赠品信息，必须设定赠品数量!");
				Validate.isTrue(giftQuantity > 0, onTimeValue + "，独立赠品信息的数量必须大于0，请检查!!");
				String giftSpecificationCode = salePolicyGiftItem.getGiftSpecificationCode();
				Validate.notBlank(giftSpecificationCode, onTimeValue + "，独立赠品信息，必须指定赠品规格编号!!");
				String giftSpecificationName = salePolicyGiftItem.getGiftSpecificationName();
				Validate.notBlank(giftSpecificationName, onTimeValue + "，独立赠品信息，必须指定赠品规格名称!!");
				String giftUnitCode = salePolicyGiftItem.getGiftUnitCode();
				Validate.notBlank(giftUnitCode, onTimeValue + "，独立赠品信息必须设定单位编号信息，请检查!!");
				String giftUnitName = salePolicyGiftItem.getGiftUnitName();
				Validate.notBlank(giftUnitName, onTimeValue + "，独立赠品信息必须设定单位名称信息，请检查!!");
			}

			List<String> salePolicyGiftCodes = salePolicyGifts.stream().map(SalePolicyGifts::getGiftSpecificationCode)
					.distinct().collect(Collectors.toList());
			List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService
					.findBySpecificationCodeList(salePolicyGiftCodes);
			Validate.isTrue(!CollectionUtils.isEmpty(productSpecifications)
					&& salePolicyGiftCodes.size() == productSpecifications.size(), onTimeValue + "，独立赠品信息至少有一个不存在，请检查!!");

			// 考虑到相同的赠品规格，在相同单位的要求情况下，是否满足
			Map<String, List<SalePolicyGifts>> salePolicyGiftCodeMapping = salePolicyGifts.stream()
					.collect(Collectors.groupingBy(SalePolicyGifts::getGiftSpecificationCode));
			for (Map.Entry<String, List<SalePolicyGifts>> salePolicyGiftCodeMappingItem : salePolicyGiftCodeMapping
					.entrySet()) {
				List<SalePolicyGifts> salePolicyProductsForGifts = salePolicyGiftCodeMappingItem.getValue();
				if (salePolicyProductsForGifts.size() > 1) {
					// 做同一个赠品集合中，赠品单位编号相同的一致性比对操作
					SalePolicyGifts salePolicyGift = salePolicyProductsForGifts.get(0);
					String targetGiftUnitCode = salePolicyGift.getGiftUnitCode();
					for (SalePolicyGifts salePolicyGiftItem : salePolicyProductsForGifts) {
						String sourceGiftUnitCode = salePolicyGiftItem.getGiftUnitCode();
						Validate.isTrue(StringUtils.equals(targetGiftUnitCode, sourceGiftUnitCode),
								"选择的独立赠品中，相同赠品规格不允许指定不同的单位规格，请检查!!");
					}
				}
			}
		}
		// One-to-one mode: independent gifts are forbidden, and every product row must carry
		// complete gift fields with a quantity greater than 0. When neither mode applies, gifts
		// are not checked at all.
		if (policyType.getDisplayGifts() && policyType.getGiftsMapping()) {// 赠品和商品一对一
			Validate.isTrue(CollectionUtils.isEmpty(salePolicy.getGifts()), onTimeValue + "，不能指定独立赠品信息，请检查!!");
			for (SalePolicyProducts salePolicyProductItem : salePolicyProducts) {
				String giftCode = salePolicyProductItem.getGiftCode();
				Validate.notBlank(giftCode, onTimeValue + "，发现至少一件赠品的编号没有传入，请检查!!");
				String giftName = salePolicyProductItem.getGiftName();
				Validate.notBlank(giftName, onTimeValue + "，发现至少一件赠品的名称没有传入，请检查!!");
				Integer giftQuantity = salePolicyProductItem.getGiftQuantity();
				Validate.isTrue(giftQuantity != null && giftQuantity > 0, onTimeValue + "，发现至少一件赠品的数量存在错误，请检查!!");
				String giftSpecificationCode = salePolicyProductItem.getGiftSpecificationCode();
				Validate.notBlank(giftSpecificationCode, onTimeValue + "，发现至少一件赠品规格的编号没有传入，请检查!!");
				String giftSpecificationName = salePolicyProductItem.getGiftSpecificationName();
				Validate.notBlank(giftSpecificationName, onTimeValue + "，发现至少一件赠品规格的名称没有传入，请检查!!");
				String giftUnitCode = salePolicyProductItem.getGiftUnitCode();
				Validate.notBlank(giftUnitCode, onTimeValue + "，发现至少一件赠品单位编号没有传入，请检查!!");
				String giftUnitName = salePolicyProductItem.getGiftUnitName();
				Validate.notBlank(giftUnitName, onTimeValue + "，发现至少一件赠品单位名称没有传入，请检查!!");
			}

			List<String> salePolicyGiftCodes = salePolicyProducts.stream()
					.map(SalePolicyProducts::getGiftSpecificationCode).distinct().collect(Collectors.toList());
			List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService
					.findBySpecificationCodeList(salePolicyGiftCodes);
			Validate.isTrue(!CollectionUtils.isEmpty(productSpecifications)
					&& salePolicyGiftCodes.size() == productSpecifications.size(), onTimeValue + "，一对一赠品信息至少有一个不存在，请检查!!");

			// 一对一策略的情况下，组合营销时，相同赠品规格的赠品单位不同的情况下不允许
			if (Boolean.TRUE.equals(policyType.getCompose())) {
				Map<String, List<SalePolicyProducts>> salePolicyProductsGiftCodeMapping = salePolicyProducts
						.stream().collect(Collectors.groupingBy(SalePolicyProducts::getGiftSpecificationCode));
				for (Map.Entry<String, List<SalePolicyProducts>> salePolicyProductsGiftCodeMappingItem : salePolicyProductsGiftCodeMapping.entrySet()) {
					List<SalePolicyProducts> salePolicyProductsForGifts = salePolicyProductsGiftCodeMappingItem.getValue();
					if (salePolicyProductsForGifts.size() > 1) {
						// 做同一个赠品集合中，赠品单位编号相同的一致性比对操作
						SalePolicyProducts salePolicyProductsForGift = salePolicyProductsForGifts.get(0);
						String targetGiftUnitCode = salePolicyProductsForGift.getGiftUnitCode();
						for (SalePolicyProducts salePolicyProductsForGiftItem : salePolicyProductsForGifts) {
							String sourceGiftUnitCode = salePolicyProductsForGiftItem.getGiftUnitCode();
							Validate.isTrue(StringUtils.equals(targetGiftUnitCode, sourceGiftUnitCode),
									"在赠品-商品 一对一选择，且需要进行商品组合优惠的营销活动场景下，相同赠品规格不允许指定不同的单位规格，请检查!!");
						}
					}
				}
			}
		}
	}

	private void saveValidationForCustomers(SalePolicy salePolicy, PolicyType policyType, String tenantCode,
			String onTimeValue) {
		// Method 1 queries customers from JSON conditions, method 2 takes the submitted customers,
		// and any other value is rejected. The result is written back onto the policy together
		// with its size.
		Integer customerSelectionMethod = salePolicy.getCustomerSelectionMethod();
		Validate.notNull(customerSelectionMethod, onTimeValue + "，需要给定当前客户的选择方式，请检查!!");

		Set<SalePolicyCustomers> salePolicyCustomers = null;
		if (customerSelectionMethod.intValue() == 1) {
			// 根据条件进行客户查询
			String customerSelectionValue = salePolicy.getCustomerSelectionValue();
			JSONObject customerSelectionJson = null;
			try {
				// A JSON parse error is rethrown as IllegalArgumentException carrying the parser's
				// message. A null input yields a null object, which is rejected on the next line.
				customerSelectionJson = JSON.parseObject(customerSelectionValue);
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
			Validate.notNull(customerSelectionJson, onTimeValue + "，客户查询条件不能为空，请检查!!");
			Map<String, Object> conditions = Maps.newHashMap();
			// Only enabled customers are queried. Each optional key (levelCodes, categoryCodes,
			// saleAreaCodes) is a comma-separated string that is split into a list, and it is
			// added only when non-blank.
			Boolean enabledState = true;
			conditions.put("enabledState", enabledState);

			List<String> levelCodes = null;
			String levelCodeValues = customerSelectionJson.getString("levelCodes");
			if (!StringUtils.isBlank(levelCodeValues)) {
				levelCodes = Lists.newArrayList(StringUtils.split(levelCodeValues, ","));
				conditions.put("levelCodes", levelCodes);
			}
			List<String> categoryCodes = null;
			String categoryCodeValues = customerSelectionJson.getString("categoryCodes");
			if (!StringUtils.isBlank(categoryCodeValues)) {
				categoryCodes = Lists.newArrayList(StringUtils.split(categoryCodeValues, ","));
				conditions.put("categoryCodes", categoryCodes);
			}

			List<String> saleAreaCodes = null;
			String saleAreaCodeValues = customerSelectionJson.getString("saleAreaCodes");
			if (!StringUtils.isBlank(saleAreaCodeValues)) {
				saleAreaCodes = Lists.newArrayList(StringUtils.split(saleAreaCodeValues, ","));
				conditions.put("saleAreaCodes", saleAreaCodes);
			}
			
			List<Customer> queryCustomers = this.customerService.findAllByConditions(conditions);
			if (!CollectionUtils.isEmpty(queryCustomers)) {
				// Only the customer code is copied, so the resolved rows carry no ids and are
				// inserted fresh on save.
				salePolicyCustomers = Sets.newHashSet();
				for (Customer queryCustomer : queryCustomers) {
					SalePolicyCustomers salePolicyCustomer = new SalePolicyCustomers();
					salePolicyCustomer.setCustomerCode(queryCustomer.getCustomerCode());
					salePolicyCustomers.add(salePolicyCustomer);
				}
			}
		} else if (customerSelectionMethod.intValue() == 2) {
			// 指定客户
			salePolicyCustomers = salePolicy.getCustomers();
		} else {
			throw new IllegalArgumentException("不支持的客户选择方式，请检查!!");
		}
		Validate.isTrue(!CollectionUtils.isEmpty(salePolicyCustomers),
				onTimeValue + "，至少保证有一个能够参与营销政策的客户信息(暂不支持客户标签选择客户)");
		for (SalePolicyCustomers salePolicyCustomerItem : salePolicyCustomers) {
			Validate.notBlank(salePolicyCustomerItem.getCustomerCode(),
					onTimeValue + "，至少发现一条客户信息没有客户编号，请检查客户模块中的客户信息!!");
		}
		// For method 1, this replaces any customers that came with the request, and customerNumber
		// is the resolved count.
		salePolicy.setCustomers(salePolicyCustomers);
		salePolicy.setCustomerNumber(salePolicyCustomers.size());
	}

	@Override
	@Transactional
	public SalePolicy create(SalePolicy salePolicy) {
		return this.createForm(salePolicy);
	}

	@Override
	@Transactional
	public SalePolicy createForm(SalePolicy salePolicy) {
		// The prefix is the token issued by preCreate.
		String prefix = salePolicy.getPrefix();
		Validate.notBlank(prefix, "错误的营销活动预添加标记，请检查!!");

		// 进行并发性校验
		boolean isLock = false;
		try {
			// 尝试加锁，最多等待1毫秒
			if ((isLock = this.redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1))) {
				Validate.isTrue(StringUtils.isNotBlank(this.redisMutexService.getMCode(SALE_POLICY_GEN_PREFIX, prefix)),
						"没有发现营销活动的预添加标记，可能是因为重复操作的原因!!");
				// Overwrites the token with a lifetime of 1 instead of the 7-day value, so a
				// repeated submit with the same prefix finds no token and is refused.
				this.redisMutexService.setMCode(SALE_POLICY_GEN_PREFIX, prefix, prefix, 1L);
			} else {
				throw new IllegalArgumentException("请不要重复进行营销活动添加!!");
			}
		} finally {
			if (isLock) {
				this.redisMutexService.unlock(prefix);
			}
		}

		Validate.notNull(salePolicy, "添加时，必须传入要添加的营销政策信息（包括关联信息），请参见文档!!");
		String tenantCode = TenantUtils.getTenantCode();
		PolicyType policyType = salePolicy.getPolicyType();
		Validate.notNull(policyType, "优惠策略类型必须选择，请检查!!");

		// The type is reloaded by id, so validation uses the stored type's flags and executor
		// variables rather than whatever the client sent.
		PolicyType currentPolicyType = policyTypeService.findById(policyType.getId());
		Validate.notNull(currentPolicyType, "未找到指定的优惠类型信息，请检查!!");

		Set<SalePolicyExecutorLadder> salePolicyExecutorLadders = salePolicy.getSalePolicyExecutorLadders();
		// An empty ladder set is rejected here, before saveValidation reads its size.
		Validate.isTrue(!CollectionUtils.isEmpty(salePolicyExecutorLadders),
				"添加信息时，政策明细设置必须传入(视是否允许阶梯，可以设置一组或者多组政策明细)!!");

		// 添加校验
		this.saveValidation(salePolicy, currentPolicyType, false);

		// 数据逻辑添加时的情况，事先设定一个UUID的营销政策编号
		salePolicy.setSalePolicyCode(UUID.randomUUID().toString());
		// A temporary UUID code is set so the policy can be saved first, which gives it an id
		// before the child rows that reference it are saved.
		this.salePolicyRepository.save(salePolicy);

		// 针对策略附属信息的部分进行添加
		this.saveProducts(salePolicy, currentPolicyType);
		this.savePolicyExecutor(salePolicy, currentPolicyType);

		// Customers were resolved during validation; ids are cleared and each row is linked to the
		// saved policy so saveAll inserts them.
		Set<SalePolicyCustomers> salePolicyCustomers = salePolicy.getCustomers();
		for (SalePolicyCustomers salePolicyCustomerItem : salePolicyCustomers) {
			salePolicyCustomerItem.setId(null);
			salePolicyCustomerItem.setSalePolicy(salePolicy);
		}
		this.salePolicyCustomersRepository.saveAll(salePolicyCustomers);
		this.salePolicyRepository.flush();

		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String datecode = dateFormat.format(now);
		// The counter key is per tenant ("SP_" plus the tenant code), and the readable code is
		// "SP", then the date as yyyyMMdd, then the counter value.
		String codeUnKey = StringUtils.join(new String[] { POLICY_CODE_PREFIX, "_", tenantCode });
		String atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);

		String salePolicyCode = StringUtils.join(new String[] { POLICY_CODE_PREFIX, datecode, atomicNumberValue });
		SalePolicy detectSalePolicy = this.salePolicyRepository.findBySalePolicyCodeAndTenantCode(salePolicyCode,
				tenantCode);
		// If the built code already exists for this tenant, the counter is advanced and the code
		// rebuilt until no existing policy has that code.
		while (detectSalePolicy != null) {
			atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25L, TimeUnit.HOURS);
			salePolicyCode = StringUtils.join(new String[] { POLICY_CODE_PREFIX, datecode, atomicNumberValue });
			detectSalePolicy = this.salePolicyRepository.findBySalePolicyCodeAndTenantCode(salePolicyCode, tenantCode);
		}
		salePolicy.setSalePolicyCode(salePolicyCode);
		// The second save replaces the temporary UUID code with the readable code on the same row.
		this.salePolicyRepository.save(salePolicy);

		// 通知刷新营销政策缓存
		this.salePolicyVoService.notifyCacheRefresh(tenantCode);
		return salePolicy;
	}

	/**
	 * Persists whatever validation left on the policy: the products after resolution and
	 * exclusion, independent gifts only in independent gift mode, and excluded products if any.
	 * Each row's id is cleared and the row is linked to the policy, so every row is inserted new.
	 */
	private void saveProducts(SalePolicy salePolicy, PolicyType policyType) {
		Set<SalePolicyProducts> salePolicyProducts = salePolicy.getProducts();
		for (SalePolicyProducts salePolicyProductItem : salePolicyProducts) {
			salePolicyProductItem.setId(null);
			salePolicyProductItem.setSalePolicy(salePolicy);
		}
		this.salePolicyProductsRepository.saveAll(salePolicyProducts);

		if (policyType.getDisplayGifts() && !policyType.getGiftsMapping()) {// 如果允许有赠品，且赠品和主推不需要一对一选择
			Set<SalePolicyGifts> salePolicyGifts = salePolicy.getGifts();
			for (SalePolicyGifts giftItem : salePolicyGifts) {
				giftItem.setId(null);
				giftItem.setSalePolicy(salePolicy);
			}
			this.salePolicyGiftsRepository.saveAll(salePolicyGifts);
		}

		//添加政策对应的排除参与商品编号信息
		Set<SalePolicyExcludeProducts> salePolicyExcludeProducts = salePolicy.getExcludeProducts();
		if(!CollectionUtils.isEmpty(salePolicyExcludeProducts)) {
			for(SalePolicyExcludeProducts salePolicyExcludeProductItem : salePolicyExcludeProducts) {
				salePolicyExcludeProductItem.setId(null);
				salePolicyExcludeProductItem.setSalePolicy(salePolicy);
			}
			this.salePolicyExcludeProductsRepository.saveAll(salePolicyExcludeProducts);
		}
	}

	/**
	 * Ladders are sorted by indexs ascending, linked to the policy and saved before their
	 * variables. Each variable is then pointed at its saved ladder. A ladder with no variables
	 * saves no variable rows.
	 */
	private void savePolicyExecutor(SalePolicy salePolicy, PolicyType policyType) {
		Set<SalePolicyExecutorLadder> salePolicyExecutorLadders = salePolicy.getSalePolicyExecutorLadders();
		if (!CollectionUtils.isEmpty(salePolicyExecutorLadders)) {
			List<SalePolicyExecutorLadder> sortedSalePolicyExecutorLadders = salePolicyExecutorLadders.stream()
					.sorted((source, target) -> source.getIndexs() - target.getIndexs()).collect(Collectors.toList());
			sortedSalePolicyExecutorLadders.stream().forEach(item -> {
				item.setSalePolicy(salePolicy);
				item.setId(null);
			});
			this.salePolicyExecutorLadderRepository.saveAll(sortedSalePolicyExecutorLadders);

			for (SalePolicyExecutorLadder executorLadderItem : sortedSalePolicyExecutorLadders) {
				Set<SalePolicyExecutorVars> salePolicyExecutorVars = executorLadderItem.getSalePolicyExecutorVars();
				if (!CollectionUtils.isEmpty(salePolicyExecutorVars)) {
					for (SalePolicyExecutorVars salePolicyExecutorVarItem : salePolicyExecutorVars) {
						salePolicyExecutorVarItem.setExecutorLadder(executorLadderItem);
					}
					this.salePolicyExecutorVarsRepository.saveAll(salePolicyExecutorVars);
				}
			}
		}
	}

	@Override
	@Transactional
	public SalePolicy update(SalePolicy salePolicy) {
		// Delegates to updateForm.
		return this.updateForm(salePolicy);
	}

	@Override
	@Transactional
	public SalePolicy updateForm(SalePolicy salePolicy) {
		// Updates are found by the business code within the current tenant, not by the submitted
		// id.
		String tenantCode = TenantUtils.getTenantCode();
		Date now = new Date();

		Validate.notNull(salePolicy, "修改时，必须传入要修改的营销政策信息（包括关联信息），请参见文档!!");
		PolicyType policyType = salePolicy.getPolicyType();
		Validate.notNull(policyType, "优惠策略类型必须选择，请检查!!");
		PolicyType currentPolicyType = policyTypeService.findById(policyType.getId());
		Validate.notNull(currentPolicyType, "修改时，未找到指定的政策类型信息，请检查!!");
		String salePolicyCode = salePolicy.getSalePolicyCode();
		Validate.notBlank(salePolicyCode, "修改时，未发现将要修改的营销政策有正确的业务编号，请检查!!");
		SalePolicy currentSalePolicy = this.salePolicyRepository.findBySalePolicyCodeAndTenantCode(salePolicyCode,
				tenantCode);
		Validate.notNull(currentSalePolicy, "修改时，未发现将要修改的营销政策信息，请检查!!");

		// 这里要求进行修改的政策必须是有效的，且目前政策的开始时间是在当前之后
		boolean effective = currentSalePolicy.getEffective();
		Date validStartTime = currentSalePolicy.getValidStartTime();
		// Only an effective policy whose start time has not passed can be changed. Retired,
		// started or finished policies always fall through to the exception.
		if (effective && now.getTime() <= validStartTime.getTime()) {
			// 能够进行修改的政策，默认应该是使其主键相符的信息，更改营销政策信息部分，然后对附属政策信息进行删除操作
			String salePolicyId = currentSalePolicy.getId();
			salePolicy.setId(salePolicyId);
			// All child rows are deleted first and then rebuilt from the request. Variables are
			// deleted per stored ladder and flushed before the ladders themselves are deleted.
			// Because the method is transactional, a validation failure below rolls these deletes
			// back.
			this.salePolicyProductsRepository.deleteBySalePolicy(salePolicyId);
			this.salePolicyGiftsRepository.deleteBySalePolicy(salePolicyId);
			this.salePolicyExcludeProductsRepository.deleteBySalePolicy(salePolicyId);
			
			Set<SalePolicyExecutorLadder> salePolicyExecutorLadders = currentSalePolicy.getSalePolicyExecutorLadders();
			if (!CollectionUtils.isEmpty(salePolicyExecutorLadders)) {
				for (SalePolicyExecutorLadder salePolicyExecutorLadderItem : salePolicyExecutorLadders) {
					this.salePolicyExecutorVarsRepository.deleteByExecutorLadder(salePolicyExecutorLadderItem.getId());
				}
				this.salePolicyExecutorVarsRepository.flush();
				this.salePolicyExecutorLadderRepository.deleteBySalePolicy(salePolicyId);
			}
			this.salePolicyCustomersRepository.deleteBySalePolicy(salePolicyId);
			this.salePolicyRepository.flush();

			// 对营销政策的信息部分，进行修改操作的校验
			this.saveValidation(salePolicy, currentPolicyType, true);
			// 验证全部通过后，开始修改实际的数据
			currentSalePolicy.setClassifications(salePolicy.getClassifications());
			currentSalePolicy.setCompose(salePolicy.getCompose());
			currentSalePolicy.setComposeNumber(salePolicy.getComposeNumber());
			currentSalePolicy.setComposeType(salePolicy.getComposeType());
			currentSalePolicy.setCustomerSelectionMethod(salePolicy.getCustomerSelectionMethod());
			currentSalePolicy.setCustomerSelectionValue(salePolicy.getCustomerSelectionValue());
			currentSalePolicy.setCustomerNumber(salePolicy.getCustomers().size());
			currentSalePolicy.setDescription(salePolicy.getDescription());
			currentSalePolicy.setLadder(salePolicy.getLadder());
			currentSalePolicy.setOverlap(salePolicy.getOverlap());
			currentSalePolicy.setProductSelectionMethod(salePolicy.getProductSelectionMethod());
			currentSalePolicy.setSalePolicyName(salePolicy.getSalePolicyName());
			currentSalePolicy.setValidEndTime(salePolicy.getValidEndTime());
			currentSalePolicy.setValidStartTime(salePolicy.getValidStartTime());
			this.salePolicyRepository.save(currentSalePolicy);
			
			// 针对策略附属信息的部分进行添加
			this.saveProducts(salePolicy, currentPolicyType);
			this.savePolicyExecutor(salePolicy, currentPolicyType);
			Set<SalePolicyCustomers> salePolicyCustomers = salePolicy.getCustomers();
			for (SalePolicyCustomers salePolicyCustomerItem : salePolicyCustomers) {
				salePolicyCustomerItem.setId(null);
				salePolicyCustomerItem.setSalePolicy(salePolicy);
			}
			this.salePolicyCustomersRepository.saveAll(salePolicyCustomers);

			// 通知刷新营销政策缓存
			this.salePolicyVoService.notifyCacheRefresh(tenantCode);
			return salePolicy;
		} else {
			throw new IllegalArgumentException("修改时，已被下架的营销政策，或者已结束、已开始的营销政策，不允许进行修改，请检查!!");
		}
	}

	@Override
	@Transactional
	public void invalid(String id) {
		// Retiring only flips effective to false and leaves child rows in place. It throws if the
		// id is blank or no policy matches.
		Validate.notBlank(id, "下架营销活动时，营销活动编号必须传入!!");
		SalePolicy currentSalePolicy = this.findById(id);
		Validate.notNull(currentSalePolicy, "下架时，未找到指定的营销政策信息，请检查!!");
		// 下架的逻辑，只需要将状态下架就OK
		currentSalePolicy.setEffective(false);
		this.salePolicyRepository.save(currentSalePolicy);

		String tenantCode = TenantUtils.getTenantCode();
		this.salePolicyVoService.notifyCacheRefresh(tenantCode);
	}

	@Override
	public Set<SalePolicy> findDetailsByPolicyType(String policyType) {
		// A blank type gives an empty set rather than null.
		if (StringUtils.isBlank(policyType)) {
			return Sets.newHashSet();
		}

		String tenantCode = TenantUtils.getTenantCode();
		Set<SalePolicy> resutls = salePolicyRepository.findDetailsByPolicyType(policyType, tenantCode);
		if (!CollectionUtils.isEmpty(resutls)) {
			this.fetchValidType(resutls);
		}
		return resutls;
	}

	@Override
	public SalePolicy findById(String id) {
		// A blank id gives null without querying. A policy that is found gets its valid type
		// filled before it is returned.
		if (StringUtils.isBlank(id)) {
			return null;
		}

		Optional<SalePolicy> optional = salePolicyRepository.findById(id);
		SalePolicy result = optional.orElse(null);
		if (result != null) {
			this.fetchValidType(result);
		}
		return result;
	}

	@Override
	public SalePolicy findBySalePolicyCode(String salePolicyCode) {
		if (StringUtils.isBlank(salePolicyCode)) {
			return null;
		}

		String tenantCode = TenantUtils.getTenantCode();
		SalePolicy result = salePolicyRepository.findBySalePolicyCodeAndTenantCode(salePolicyCode, tenantCode);
		if (result != null) {
			this.fetchValidType(result);
		}
		return result;
	}

	@Override
	public SalePolicy findBySalePolicyCodeAndProductCode(String salePolicyCode, String productCode) {
		// Returns null when either argument is blank. The lookup is scoped to the current tenant.
		if (StringUtils.isBlank(salePolicyCode) || StringUtils.isBlank(productCode)) {
			return null;
		}

		String tenantCode = TenantUtils.getTenantCode();
		SalePolicy result = salePolicyRepository.findBySalePolicyCodeAndProductCode(salePolicyCode, productCode,
				tenantCode);
		if (result != null) {
			this.fetchValidType(result);
		}
		return result;
	}

	@Override
	public List<SalePolicy> findBySalePolicyCodesAndProductCode(String[] salePolicyCodes, String productCode) {
		// A null or empty code array, or a blank product code, gives null rather than an empty
		// list.
		if (salePolicyCodes == null || salePolicyCodes.length == 0) {
			return null;
		}

		if (StringUtils.isBlank(productCode)) {
			return null;
		}

		String tenantCode = TenantUtils.getTenantCode();
		List<SalePolicy> results = salePolicyRepository.findBySalePolicyCodesAndProductCode(salePolicyCodes, productCode,
				tenantCode);
		if (!CollectionUtils.isEmpty(results)) {
			this.fetchValidType(results);
		}

		return results;
	}

	@Override
	public Page<SalePolicy> findByCondition(Pageable pageable, SalePolicyDto conditions) {
		// Missing paging defaults to the first page of 20, and missing conditions to an empty
		// filter. The tenant is always forced to the current one.
		if (pageable == null) {
			pageable = PageRequest.of(0, 20);
		}
		if (conditions == null) {
			conditions = new SalePolicyDto();
		}

		String tenantCode = TenantUtils.getTenantCode();
		conditions.setTenantCode(tenantCode);

		// validType becomes filters with the current time formatted as yyyy-MM-dd HH:mm:ss. Type 1
		// sets effective plus an end time, 2 sets not effective, 3 sets effective plus a between
		// time, and 4 sets effective plus a start time. Any other value adds no filter.
		Integer validType = conditions.getValidType();
		if (validType != null) {
			Date now = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (validType.intValue() == 1) {
				conditions.setEffective(true);
				conditions.setValidEndTime(simpleDateFormat.format(now));
			} else if (validType.intValue() == 2) {
				conditions.setEffective(false);
			} else if (validType.intValue() == 3) {
				conditions.setEffective(true);
				conditions.setValidBetweenTime(simpleDateFormat.format(now));
			} else if (validType.intValue() == 4) {
				conditions.setEffective(true);
				conditions.setValidStartTime(simpleDateFormat.format(now));
			}
		}

		Page<SalePolicy> results = salePolicyRepository.findByCondition(pageable, conditions);
		if (results != null) {
			this.fetchValidType(results);
		}
		return results;
	}

	/**
	 * Fills the valid type on each policy in any Iterable, such as a set, a list or a Page. A null
	 * argument does nothing.
	 */
	private void fetchValidType(Iterable<SalePolicy> iters) {
		if (iters == null) {
			return;
		}
		for (SalePolicy salePolicyItem : iters) {
			this.fetchValidType(salePolicyItem);
		}
	}

	/**
	 * Reads effective and both times and stores the result of the inherited
	 * fetchValidTypeForSalePolicy. The effective flag is unboxed, so it must be non-null.
	 */
	private void fetchValidType(SalePolicy salePolicyItem) {
		Date validEndTime = salePolicyItem.getValidEndTime();
		Date validStartTime = salePolicyItem.getValidStartTime();
		boolean effective = salePolicyItem.getEffective();
		salePolicyItem.setValidType(this.fetchValidTypeForSalePolicy(effective, validEndTime, validStartTime));
	}
}
