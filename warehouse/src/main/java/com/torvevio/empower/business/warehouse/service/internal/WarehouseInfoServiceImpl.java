/*
 * Manages warehouse records for the tenant taken from TenantUtils, which scopes every lookup,
 * update and delete except initByTenantCode, which takes the tenant code as an argument. Creation
 * stamps audit fields, validates against the dealer's multiple-warehouse setting and then assigns
 * a per-tenant code from a Redis counter. Updates load the stored record, reject it when it
 * belongs to another tenant, block area changes while customers reference the warehouse, and copy
 * only the editable fields. Enable and disable each require the opposite current state, and
 * deletion is refused while products exist in the warehouse.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseType;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseInfoRepository;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * WarehouseInfo业务服务实现
 *
 */
@Service("WarehouseInfoServiceImpl")
public class WarehouseInfoServiceImpl implements WarehouseInfoService {
  @Autowired
  private WarehouseInfoRepository warehouseInfoRepository;

  /**
   * Used only by generateCode, which draws a per-tenant counter value for new warehouse codes.
   */
  @Autowired
  private RedisMutexService redisMutexService;

  /**
   * Used to find customers linked to a warehouse before its area is changed, and to resolve a
   * customer's sales area.
   */
  @Autowired
  private CustomerService customerService;
  /**
   * Used by deleteById to check whether the warehouse still holds products.
   */
  @Autowired
  private WarehouseProductRepository warehouseProductRepository;

  @Override
  @Transactional
  public WarehouseInfo create(WarehouseInfo warehouseInfo) {
    // This is a call on this, not through the Spring proxy, so it runs inside create's own
    // transaction.
    return this.createForm(warehouseInfo);
  }

  @Override
  @Transactional
  public WarehouseInfo createForm(WarehouseInfo warehouseInfo) {
    // One timestamp is shared so the create and modify times of a new record are identical.
    Date now = new Date();
    warehouseInfo.setCreateAccount(SecurityUtils.getUserAccount());
    warehouseInfo.setCreateTime(now);
    warehouseInfo.setModifyAccount(SecurityUtils.getUserAccount());
    warehouseInfo.setModifyTime(now);
    // Tenant code and state are set before validation because createValidation requires both; any
    // values the caller supplied are overwritten.
    warehouseInfo.setTenantCode(TenantUtils.getTenantCode());
    warehouseInfo.setState(NormalStatusEnum.ENABLE.getStatus());
    // Validation runs before generateCode, so a rejected record does not consume a counter value.
    this.createValidation(warehouseInfo);
    warehouseInfo.setWarehouseCode(this.generateCode(TenantUtils.getTenantCode()));
    warehouseInfoRepository.save(warehouseInfo);
    return warehouseInfo;
  }

  private void createValidation(WarehouseInfo warehouseInfo) {
    Validate.notNull(warehouseInfo, "进行当前操作时，信息对象必须传入!!");
    // The id must be blank; an id of spaces passes this check and is then replaced by null on the
    // next line.
    Validate.isTrue(StringUtils.isBlank(warehouseInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
    warehouseInfo.setId(null);
    Validate.notBlank(warehouseInfo.getTenantCode(), "添加信息时，租户编号不能为空！");
    Validate.notBlank(warehouseInfo.getWarehouseName(), "添加信息时，仓库名称不能为空！");
    Validate.notBlank(warehouseInfo.getWarehouseType(), "添加信息时，仓库类型不能为空！");
    Validate.notBlank(warehouseInfo.getAddress(), "添加信息时，地址不能为空！");
    Validate.notNull(warehouseInfo.getState(), "添加信息时，状态不能为空！");
    // Limits are strict, so the longest accepted tenant code, address or remark is 254 characters,
    // and the longest name or type is 127.
    Validate.isTrue(warehouseInfo.getTenantCode() == null || warehouseInfo.getTenantCode().length() < 255,
        "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(warehouseInfo.getWarehouseName() == null || warehouseInfo.getWarehouseName().length() < 128,
        "仓库名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    Validate.isTrue(warehouseInfo.getWarehouseType() == null || warehouseInfo.getWarehouseType().length() < 128,
        "仓库类型，1：虚拟库,在进行添加时填入值超过了限定长度(128)，请检查!");
    Validate.isTrue(warehouseInfo.getAddress() == null || warehouseInfo.getAddress().length() < 255,
        "地址,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(warehouseInfo.getRemark() == null || warehouseInfo.getRemark().length() < 255,
        "备注,在进行添加时填入值超过了限定长度(255)，请检查!");

    Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
    // A missing setting is treated as single-warehouse mode.
    multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
    if (!multipleWarehouses) {
      // Counts the tenant's virtual warehouses of any state, whatever type the new record has, so
      // once one exists every further creation in this mode fails.
      long count = warehouseInfoRepository.countByTenantCodeAndWarehouseType(warehouseInfo.getTenantCode(),
          WarehouseType.VIRTUAL.getType());
      Validate.isTrue(count == 0, "单仓配置下,一个经销商只能有一个虚拟仓库");
    } else {
      // In multiple-warehouse mode there is no cap on warehouses, but area code and name become
      // mandatory.
      Validate.notBlank(warehouseInfo.getAreaCode(), "多仓配置下，区域编号不能为空！");
      Validate.notBlank(warehouseInfo.getAreaName(), "多仓配置下，区域名称不能为空！");
    }

  }

  @Override
  @Transactional
  public WarehouseInfo update(WarehouseInfo warehouseInfo) {
    return this.updateForm(warehouseInfo);
  }

  @Override
  @Transactional
  public WarehouseInfo updateForm(WarehouseInfo warehouseInfo) {
    this.updateValidation(warehouseInfo);
    String currentId = warehouseInfo.getId();
    Optional<WarehouseInfo> optionalCurrentWarehouseInfo = warehouseInfoRepository.findById(currentId);
    // A record owned by another tenant is treated as absent and fails with the same message as a
    // missing id.
    WarehouseInfo currentWarehouseInfo = optionalCurrentWarehouseInfo.filter(this::belongsToCurrentTenant).orElse(null);
    currentWarehouseInfo = Validate.notNull(currentWarehouseInfo, "未发现指定的原始模型对象信");
    Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
    multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
    // Blank values are normalised to "", so old null and new "" count as unchanged and skip the
    // customer check.
    String oldAreaCode = StringUtils.isBlank(currentWarehouseInfo.getAreaCode()) ? "" : currentWarehouseInfo.getAreaCode();
    String newAreaCode = StringUtils.isBlank(warehouseInfo.getAreaCode()) ? "" : warehouseInfo.getAreaCode();
    // The area lock applies only in multiple-warehouse mode; customers are looked up by the stored
    // warehouse code.
    if (multipleWarehouses && !oldAreaCode.equals(newAreaCode)) {
      List<Customer> customers = customerService.findbyWarehousesCode(currentWarehouseInfo.getWarehouseCode());
      Validate.isTrue(CollectionUtils.isEmpty(customers), "有客户关联该仓库,不可编辑区域");

    }
    // Only the fields below are copied; code, type, state, tenant and creation data keep their
    // stored values, while a null input field, such as longitude, clears the stored one.
    Date now = new Date();
    currentWarehouseInfo.setModifyAccount(SecurityUtils.getUserAccount());
    currentWarehouseInfo.setModifyTime(now);
    currentWarehouseInfo.setWarehouseName(warehouseInfo.getWarehouseName());
    currentWarehouseInfo.setAddress(warehouseInfo.getAddress());
    currentWarehouseInfo.setRemark(warehouseInfo.getRemark());
    currentWarehouseInfo.setAreaCode(warehouseInfo.getAreaCode());
    currentWarehouseInfo.setAreaName(warehouseInfo.getAreaName());
    currentWarehouseInfo.setLongitude(warehouseInfo.getLongitude());
    currentWarehouseInfo.setLatitude(warehouseInfo.getLatitude());
    currentWarehouseInfo.setProvince(warehouseInfo.getProvince());
    currentWarehouseInfo.setProvinceName(warehouseInfo.getProvinceName());
    currentWarehouseInfo.setCity(warehouseInfo.getCity());
    currentWarehouseInfo.setCityName(warehouseInfo.getCityName());
    currentWarehouseInfo.setDistrict(warehouseInfo.getDistrict());
    currentWarehouseInfo.setDistrictName(warehouseInfo.getDistrictName());
    currentWarehouseInfo.setLeaderAccount(warehouseInfo.getLeaderAccount());
    currentWarehouseInfo.setLeaderName(warehouseInfo.getLeaderName());
    currentWarehouseInfo.setPhone(warehouseInfo.getPhone());
    // saveAndFlush writes the change to the database immediately, within the surrounding
    // transaction.
    warehouseInfoRepository.saveAndFlush(currentWarehouseInfo);

    return currentWarehouseInfo;
  }

  @Override
  @Transactional
  public void enable(String warehouseCode) {
    Validate.notBlank(warehouseCode, "仓库编码不能为空");
    String tenantCode = TenantUtils.getTenantCode();
    // The lookup is scoped to the current tenant, so another tenant's code reports the warehouse
    // as missing.
    WarehouseInfo warehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(tenantCode, warehouseCode);
    Validate.notNull(warehouseInfo, "仓库不存在:%s", warehouseCode);
    // Only a disabled warehouse can be enabled; calling this on an enabled one throws.
    Validate.isTrue(NormalStatusEnum.DISABLE.getStatus().equals(warehouseInfo.getState()), "仓库已启用");
    warehouseInfo.setState(NormalStatusEnum.ENABLE.getStatus());
    warehouseInfoRepository.save(warehouseInfo);
  }

  @Override
  @Transactional
  public void disable(String warehouseCode) {
    Validate.notBlank(warehouseCode, "仓库编码不能为空");
    String tenantCode = TenantUtils.getTenantCode();
    WarehouseInfo warehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(tenantCode, warehouseCode);
    Validate.notNull(warehouseInfo, "仓库不存在:%s", warehouseCode);
    // Only an enabled warehouse can be disabled; calling this twice fails the second time.
    Validate.isTrue(NormalStatusEnum.ENABLE.getStatus().equals(warehouseInfo.getState()), "仓库已禁用");
    warehouseInfo.setState(NormalStatusEnum.DISABLE.getStatus());
    warehouseInfoRepository.save(warehouseInfo);
  }

  @Override
  @Transactional
  public WarehouseInfo initByTenantCode(String tenantCode) {
    Validate.notBlank(tenantCode, "经销商编码不能为空");
    // Repeated calls return the existing virtual warehouse, whatever its state, and the first one
    // when there are several, so no duplicate is created.
    List<WarehouseInfo> warehouseInfos = warehouseInfoRepository.findByTenantCodeAndWarehouseType(tenantCode, WarehouseType.VIRTUAL.getType());
    if (!CollectionUtils.isEmpty(warehouseInfos)) {
      return warehouseInfos.get(0);
    }
    Date now = new Date();
    // Audit fields use the fixed account "system" rather than the current user.
    String userAccount = "system";
    // createValidation is not called here, so the blank address set below is accepted.
    WarehouseInfo warehouseInfo = new WarehouseInfo();
    warehouseInfo.setWarehouseCode(this.generateCode(tenantCode));
    warehouseInfo.setWarehouseName("默认仓库");
    warehouseInfo.setWarehouseType(WarehouseType.VIRTUAL.getType());
    warehouseInfo.setAddress("");
    warehouseInfo.setState(NormalStatusEnum.ENABLE.getStatus());
    warehouseInfo.setRemark("");
    warehouseInfo.setTenantCode(tenantCode);
    warehouseInfo.setCreateTime(now);
    warehouseInfo.setModifyTime(now);
    warehouseInfo.setCreateAccount(userAccount);
    warehouseInfo.setModifyAccount(userAccount);
    // The entity returned by saveAndFlush is handed back to the caller.
    return warehouseInfoRepository.saveAndFlush(warehouseInfo);
  }

  private void updateValidation(WarehouseInfo warehouseInfo) {
    // Update requires an id but does not check tenant, type or state, since updateForm never
    // copies those fields.
    Validate.isTrue(!StringUtils.isBlank(warehouseInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
    Validate.notBlank(warehouseInfo.getWarehouseName(), "修改信息时，仓库名称不能为空！");
    Validate.notBlank(warehouseInfo.getAddress(), "修改信息时，地址不能为空！");
    Validate.isTrue(warehouseInfo.getWarehouseName() == null || warehouseInfo.getWarehouseName().length() < 128,
        "仓库名称,在进行修改时填入值超过了限定长度(128)，请检查!");
    Validate.isTrue(warehouseInfo.getAddress() == null || warehouseInfo.getAddress().length() < 255,
        "地址,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(warehouseInfo.getRemark() == null || warehouseInfo.getRemark().length() < 255,
        "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
  }


  @Override
  public WarehouseInfo findDetailsById(String id) {
    if (StringUtils.isBlank(id)) {
      return null;
    }
    WarehouseInfo details = warehouseInfoRepository.findDetailsById(id);
    // Returns null both when no record exists and when it belongs to another tenant.
    return this.belongsToCurrentTenant(details) ? details : null;
  }

  @Override
  public WarehouseInfo findById(String id) {
    if (StringUtils.isBlank(id)) {
      return null;
    }
    Optional<WarehouseInfo> optional = warehouseInfoRepository.findById(id);
    return optional.filter(this::belongsToCurrentTenant).orElse(null);
  }

  private boolean belongsToCurrentTenant(WarehouseInfo warehouseInfo) {
    // StringUtils.equals compares null-safely; a null record never matches.
    return warehouseInfo != null && StringUtils.equals(warehouseInfo.getTenantCode(), TenantUtils.getTenantCode());
  }

  @Override
  @Transactional
  public void deleteById(String id) {
    Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
    // Going through findById means a missing id or another tenant's id is silently ignored.
    WarehouseInfo current = this.findById(id);
    if (current != null) {
      //仓库下已有商品时不允许删除
      Set<WarehouseProduct> WarehouseProducts = warehouseProductRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), current.getWarehouseCode());
      Validate.isTrue(CollectionUtils.isEmpty(WarehouseProducts), "该仓库已有商品,不可删除");
      this.warehouseInfoRepository.delete(current);
    }
  }

  @Override
  public WarehouseInfo findByWarehouseCode(String warehouseCode) {
    // A blank code returns null without querying.
    if (StringUtils.isBlank(warehouseCode)) {
      return null;
    }
    String tenantCode = TenantUtils.getTenantCode();
    return warehouseInfoRepository.findByTenantCodeAndWarehouseCode(tenantCode, warehouseCode);
  }

  @Override
  public Page<WarehouseInfo> findByConditions(Pageable pageable, Map<String, Object> conditions) {
    // A null pageable falls back to the platform default, and null conditions to a new map.
    pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
    conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
    String tenantCode = TenantUtils.getTenantCode();
    // The tenant code overwrites any value the caller placed under this key, and is written into
    // the caller's own map.
    conditions.put("tenantCode", tenantCode);
    return warehouseInfoRepository.findByConditions(pageable, conditions);
  }

  @Override
  public List<WarehouseInfo> findAll() {
    String tenantCode = TenantUtils.getTenantCode();
    // Despite its name, this returns only the tenant's enabled warehouses.
    return warehouseInfoRepository.findByTenantCodeAndState(tenantCode, NormalStatusEnum.ENABLE.getStatus());
  }

  @Override
  public WarehouseInfo findVirtualWarehouse() {
    // Returns the first enabled virtual warehouse in repository order, or null when the tenant has
    // none.
    List<WarehouseInfo> warehouseInfos = warehouseInfoRepository.findByTenantCodeAndWarehouseTypeAndState(TenantUtils.getTenantCode(),
        WarehouseType.VIRTUAL.getType(), NormalStatusEnum.ENABLE.getStatus());
    if (CollectionUtils.isEmpty(warehouseInfos)) {
      return null;
    }
    return warehouseInfos.get(0);
  }

  @Override
  public List<WarehouseInfo> findAllVirtualWarehouse() {
    // Unlike findVirtualWarehouse, this returns every enabled virtual warehouse, possibly an empty
    // list.
    return warehouseInfoRepository.findByTenantCodeAndWarehouseTypeAndState(TenantUtils.getTenantCode(),
        WarehouseType.VIRTUAL.getType(), NormalStatusEnum.ENABLE.getStatus());
  }

  @Override
  public List<WarehouseInfo> findByWarehouseCodes(List<String> warehouseCodes) {
    // Empty input returns a new empty list instead of querying.
    if (CollectionUtils.isEmpty(warehouseCodes)) {
      return Lists.newArrayList();
    }
    return warehouseInfoRepository.findByTenantCodeAndWarehouseCodes(TenantUtils.getTenantCode(), warehouseCodes);
  }

  @Override
  public List<WarehouseInfo> findByAreaCode(String areaCode) {
    if (StringUtils.isBlank(areaCode)) {
      return Lists.newArrayList();
    }
    // Only enabled warehouses in the area are returned.
    return warehouseInfoRepository.findByTenantCodeAndAreaCodeAndState(TenantUtils.getTenantCode(),
        areaCode, NormalStatusEnum.ENABLE.getStatus());
  }

  @Override
  public List<WarehouseInfo> findByCustomerCode(String customerCode) {
    if (StringUtils.isBlank(customerCode)) {
      return Lists.newArrayList();
    }
    // The customer's sales area code drives the lookup; a missing customer or sales area yields an
    // empty list.
    Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
    if (null != customer && null != customer.getSalesArea()) {
      return findByAreaCode(customer.getSalesArea().getSalesAreaCode());
    }

    return Lists.newArrayList();
  }

  private String generateCode(String tenantCode) {
    // The counter key includes the tenant code, so each tenant has its own code sequence.
    String key = String.format("warehouse:code:index:%s", tenantCode);
    String index = redisMutexService.getAndIncrement(key, 1L, 3);
    // The index string from the counter is appended to the prefix "CK" to form the warehouse code.
    return StringUtils.join("CK", index);
  }
}
