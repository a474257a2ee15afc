/*
 * Manages warehouse transfer orders, each of which moves stock from an outgoing warehouse to an
 * incoming one within the current tenant. createForm stamps audit fields, generates a transfer
 * code from a per-tenant Redis counter, validates, and books an outbound expense against the
 * outgoing warehouse before saving the order as ON_WAY. From ON_WAY, complete books an inbound
 * entry into the incoming warehouse and marks the order COMPLETE. cancel books the same inbound
 * entry into the outgoing warehouse and marks it CANCEL. deleteById cancels an ON_WAY order first
 * so its stock is returned, and every lookup treats a record from another tenant as missing.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterProductType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseTransferStatus;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;
import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseTransferProductRepository;
import com.torvevio.empower.business.warehouse.repository.WarehouseTransferRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 调拨单 Service实现
 * 
 * <b>function:</b>调拨单 Service接口实现
 */
@Service("WarehouseTransferServiceImpl")
public class WarehouseTransferServiceImpl implements WarehouseTransferService {
    /**
     * 注入调拨单相应的Repository接口，进行基础数据的维护
     * @see com.torvevio.empower.business.warehouse.repository.WarehouseTransferRepository
     */
    @Autowired
    private WarehouseTransferRepository warehouseTransferRepository;
    /**
     * Repository for the transfer's product lines; in this class it is used only by deleteById, to
     * remove the lines before their parent order.
     */
    @Autowired
    private WarehouseTransferProductRepository warehouseTransferProductRepository;
    /**
     * 注入用于生成调拨单号序列的 service 接口
     * @see com.torvevio.platform.common.service.redis.RedisMutexService
     */
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * 注入 商品入库
     * @see com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService
     */
    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;
    /**
     * 注入对模型对象进行数据操作辅助的 service 接口  
     * @see com.torvevio.platform.common.service.NebulaToolkitService
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    /**
     * 注入 仓库出库信息实体 service 接口  
     * @see com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService
     */
    @Autowired
    private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>新增对象，进行持久化之前会对当前的对象数据进行适当的处理<br/>
     * 
     * @param warehouseTransfer 当前对象实例
     * @return WarehouseTransfer 持久化成功后的对象实例
     */
    @Override
    @Transactional
    public WarehouseTransfer create(WarehouseTransfer warehouseTransfer) {
        // Self-invocation does not pass through the Spring proxy, so createForm's own
        // @Transactional is not re-applied here; this method's annotation is what puts the whole
        // creation in one transaction.
        return createForm(warehouseTransfer);
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>数据表单的方式进行对象新增<br/>
     * <p/>
     * 本方法会生成调拨单号并进行数据验证，然后为调出仓库创建出库单，最后持久化调拨单<br/>
     * 
     * @param warehouseTransfer 当前对象实例
     * @return WarehouseTransfer 持久化成功后的对象实例
     */
    @Override
    @Transactional
    public WarehouseTransfer createForm(WarehouseTransfer warehouseTransfer) {
        // The same Date instance is used for both create and modify time, so a new record starts
        // with the two timestamps equal.
        Date now = new Date();
        warehouseTransfer.setCreateAccount(SecurityUtils.getUserAccount());
        warehouseTransfer.setCreateTime(now);
        warehouseTransfer.setModifyAccount(SecurityUtils.getUserAccount());
        warehouseTransfer.setModifyTime(now);
        // The tenant code, transfer code and ON_WAY status must all be set before
        // createValidation, because it rejects the record if any of them is blank or null.
        warehouseTransfer.setTenantCode(TenantUtils.getTenantCode());
        //获取调拨单号
        warehouseTransfer.setTransferCode(this.generateCode(TenantUtils.getTenantCode()));
        //设定调拨状态
        warehouseTransfer.setTransferStatus(WarehouseTransferStatus.ON_WAY.getType());
        //校验
        this.createValidation(warehouseTransfer);
        //调出仓库与调入仓库不能一致
        Validate.isTrue(!warehouseTransfer.getEnterWarehouseCode().equals(warehouseTransfer.getOutWarehouseCode()),"调出仓库与调入仓库不能为同一仓库");
        //调拨单号不能重复
        WarehouseTransfer currentWarehouseTransfer = warehouseTransferRepository.findByTransferCodeAndTenantCode(warehouseTransfer.getTransferCode(),TenantUtils.getTenantCode());
        Validate.isTrue(null == currentWarehouseTransfer,"调拨单号重复");

        // The outbound expense order debits the outgoing warehouse at creation time, so while the
        // transfer is ON_WAY the goods are counted in neither warehouse until complete or cancel
        // books them back in.
        WarehouseProductsExpenseDto warehouseProductsExpenseDto = new WarehouseProductsExpenseDto();
        warehouseProductsExpenseDto.setWarehouseCode(warehouseTransfer.getOutWarehouseCode());
        warehouseProductsExpenseDto.setType(WarehouseProductsExpenseType.TRANSFER.getType());//调拨
        warehouseProductsExpenseDto.setExpenseDate(new Date());
        warehouseProductsExpenseDto.setAgentUser(SecurityUtils.getUserAccount());
        warehouseProductsExpenseDto.setRemark(warehouseTransfer.getRemark());
        //出库商品列表
        List<WarehouseProductsExpenseProductDto> expenseProducts = Lists.newArrayList();
        // Each product line is copied into an expense line through the toolkit's white-list copy;
        // the transfer's product list must be non-null or this loop throws.
        for (WarehouseTransferProduct warehouseTransferProduct : warehouseTransfer.getWarehouseTransferProducts()){
            WarehouseProductsExpenseProductDto warehouseProductsExpenseProductDto = nebulaToolkitService.copyObjectByWhiteList(warehouseTransferProduct, WarehouseProductsExpenseProductDto.class, HashSet.class, ArrayList.class);
            expenseProducts.add(warehouseProductsExpenseProductDto);
            warehouseProductsExpenseDto.setExpenseProducts(expenseProducts);
        }
        //调用创建出库单
        warehouseProductsExpenseVoService.createCompleteByWarehouseExpense(warehouseProductsExpenseDto);

        warehouseTransferRepository.saveAndFlush(warehouseTransfer);

        // The argument itself is returned, with the audit fields, code and status filled in by
        // this method.
        return warehouseTransfer;
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>创建时的数据验证
     * @param warehouseTransfer 当前对象实例
     */
    private void createValidation(WarehouseTransfer warehouseTransfer) {
        // Checked again here because the caller has already dereferenced the object; this guard
        // matters only if the method is reused elsewhere.
        Validate.notNull(warehouseTransfer, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(warehouseTransfer.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Normalises a blank id, such as whitespace only, to null so that the persistence layer
        // treats the entity as new rather than as an existing row.
        warehouseTransfer.setId(null);
        Validate.notBlank(warehouseTransfer.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(warehouseTransfer.getTransferCode(), "添加信息时，调拨单号不能为空！");
        Validate.notNull(warehouseTransfer.getTransferStatus(), "添加信息时，调拨状态不能为空！");
        Validate.notBlank(warehouseTransfer.getOutWarehouseCode(), "添加信息时，调出仓库编码不能为空！");
        Validate.notBlank(warehouseTransfer.getOutWarehouseName(), "添加信息时，调出仓库名称不能为空！");
        Validate.notBlank(warehouseTransfer.getEnterWarehouseCode(), "添加信息时，调入仓库编码不能为空！");
        Validate.notBlank(warehouseTransfer.getEnterWarehouseName(), "添加信息时，调入仓库名称不能为空！");
        Validate.notNull(warehouseTransfer.getTransferType(), "添加信息时，调拨类型不能为空！");
        Validate.notBlank(warehouseTransfer.getUserAccount(), "添加信息时，经办人账号不能为空！");
        Validate.notBlank(warehouseTransfer.getUserName(), "添加信息时，经办人名称不能为空！");
        // Length checks use a strict less-than, so a 254-character value passes and a
        // 255-character value fails; the same rule applies to every limit below, for example a
        // 64-character transfer code is rejected.
        Validate.isTrue(warehouseTransfer.getExtend1() == null || warehouseTransfer.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend2() == null || warehouseTransfer.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend3() == null || warehouseTransfer.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend4() == null || warehouseTransfer.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend5() == null || warehouseTransfer.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend6() == null || warehouseTransfer.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend7() == null || warehouseTransfer.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getTenantCode() == null || warehouseTransfer.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getTransferCode() == null || warehouseTransfer.getTransferCode().length() < 64, "调拨单号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getOutWarehouseCode() == null || warehouseTransfer.getOutWarehouseCode().length() < 64, "调出仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getOutWarehouseName() == null || warehouseTransfer.getOutWarehouseName().length() < 64, "调出仓库名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getEnterWarehouseCode() == null || warehouseTransfer.getEnterWarehouseCode().length() < 64, "调入仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getEnterWarehouseName() == null || warehouseTransfer.getEnterWarehouseName().length() < 64, "调入仓库名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getUserAccount() == null || warehouseTransfer.getUserAccount().length() < 64, "经办人账号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getUserName() == null || warehouseTransfer.getUserName().length() < 64, "经办人名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getRemark() == null || warehouseTransfer.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>修改对象，进行持久化之前会对当前的对象数据进行适当的处理<br/>
     * 
     * @param warehouseTransfer 当前对象实例
     * @return WarehouseTransfer 持久化成功后的对象实例
     */
    @Override
    @Transactional
    public WarehouseTransfer update(WarehouseTransfer warehouseTransfer) {
        return updateForm(warehouseTransfer);
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>修改对象，进行持久化之前会对当前的对象数据进行适当的处理<br/>
     * <p/>
     * 本方法会先进行一轮有效性的数据验证<br/>
     * 本方法只会更新当前对象的基本属性，对于级联产生的关联关系，需要自行维护！
     * 
     * @param warehouseTransfer 当前对象实例
     * @return WarehouseTransfer 持久化成功后的对象实例
     */
    @Override
    @Transactional
    public WarehouseTransfer updateForm(WarehouseTransfer warehouseTransfer) {
        //作业前验证
        this.updateValidation(warehouseTransfer);

        //拿出原有的持久化对象
        String currentId = warehouseTransfer.getId();
        // The stored record, not the incoming object, is the one that gets modified and saved, so
        // fields not copied below keep their stored values.
        Optional<WarehouseTransfer> op_currentWarehouseTransfer = this.warehouseTransferRepository.findById(currentId);
        // A record whose tenant differs from the current context tenant is treated exactly like a
        // missing one; the incoming object's own tenant code is not used for this check.
        WarehouseTransfer currentWarehouseTransfer = op_currentWarehouseTransfer
                .filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);

        // Validate.notNull returns its argument, which is why the result can be assigned back.
        currentWarehouseTransfer = Validate.notNull(currentWarehouseTransfer, "未发现指定的原始模型对象信");//断言必须非空
        // Transfer code, status and both warehouse codes are immutable through update; status
        // changes only go through complete and cancel, which also book the matching stock
        // movements.
        Validate.isTrue(StringUtils.equals(currentWarehouseTransfer.getTransferCode(), warehouseTransfer.getTransferCode()), "修改信息时，调拨单号不能变更！");
        Validate.isTrue(Objects.equals(currentWarehouseTransfer.getTransferStatus(), warehouseTransfer.getTransferStatus()), "修改信息时，调拨状态不能变更！");
        Validate.isTrue(StringUtils.equals(currentWarehouseTransfer.getOutWarehouseCode(), warehouseTransfer.getOutWarehouseCode()), "修改信息时，调出仓库编码不能变更！");
        Validate.isTrue(StringUtils.equals(currentWarehouseTransfer.getEnterWarehouseCode(), warehouseTransfer.getEnterWarehouseCode()), "修改信息时，调入仓库编码不能变更！");

        // Create account, create time and tenant code are not copied, so they keep the values
        // written at creation.
        Date now = new Date();
        currentWarehouseTransfer.setModifyAccount(SecurityUtils.getUserAccount());
        currentWarehouseTransfer.setModifyTime(now);

        currentWarehouseTransfer.setExtend1(warehouseTransfer.getExtend1());
        currentWarehouseTransfer.setExtend2(warehouseTransfer.getExtend2());
        currentWarehouseTransfer.setExtend3(warehouseTransfer.getExtend3());
        currentWarehouseTransfer.setExtend4(warehouseTransfer.getExtend4());
        currentWarehouseTransfer.setExtend5(warehouseTransfer.getExtend5());
        currentWarehouseTransfer.setExtend6(warehouseTransfer.getExtend6());
        currentWarehouseTransfer.setExtend7(warehouseTransfer.getExtend7());
        currentWarehouseTransfer.setExtend8(warehouseTransfer.getExtend8());
        currentWarehouseTransfer.setExtend9(warehouseTransfer.getExtend9());
        currentWarehouseTransfer.setExtend10(warehouseTransfer.getExtend10());
        currentWarehouseTransfer.setExtend11(warehouseTransfer.getExtend11());
        // These four fields were just asserted equal to the stored values, so copying them changes
        // nothing; names, type, times, handler and remark are the fields an update can change.
        currentWarehouseTransfer.setTransferCode(warehouseTransfer.getTransferCode());
        currentWarehouseTransfer.setTransferStatus(warehouseTransfer.getTransferStatus());
        currentWarehouseTransfer.setOutWarehouseCode(warehouseTransfer.getOutWarehouseCode());
        currentWarehouseTransfer.setOutWarehouseName(warehouseTransfer.getOutWarehouseName());
        currentWarehouseTransfer.setEnterWarehouseCode(warehouseTransfer.getEnterWarehouseCode());
        currentWarehouseTransfer.setEnterWarehouseName(warehouseTransfer.getEnterWarehouseName());
        currentWarehouseTransfer.setTransferType(warehouseTransfer.getTransferType());
        currentWarehouseTransfer.setOutTime(warehouseTransfer.getOutTime());
        currentWarehouseTransfer.setEnterTime(warehouseTransfer.getEnterTime());
        currentWarehouseTransfer.setUserAccount(warehouseTransfer.getUserAccount());
        currentWarehouseTransfer.setUserName(warehouseTransfer.getUserName());
        // The product lines are not touched, so an update never alters quantities or triggers any
        // stock movement.
        currentWarehouseTransfer.setRemark(warehouseTransfer.getRemark());

        this.warehouseTransferRepository.saveAndFlush(currentWarehouseTransfer);

        return currentWarehouseTransfer;
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>修改时的数据验证
     * @param warehouseTransfer 当前对象实例
     */
    private void updateValidation(WarehouseTransfer warehouseTransfer) {
        // The inverse of createValidation: update requires an id, because the stored record is
        // looked up by it.
        Validate.isTrue(!StringUtils.isBlank(warehouseTransfer.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(warehouseTransfer.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(warehouseTransfer.getTransferCode(), "修改信息时，调拨单号不能为空！");
        Validate.notNull(warehouseTransfer.getTransferStatus(), "修改信息时，调拨状态不能为空！");
        Validate.notBlank(warehouseTransfer.getOutWarehouseCode(), "修改信息时，调出仓库编码不能为空！");
        Validate.notBlank(warehouseTransfer.getOutWarehouseName(), "修改信息时，调出仓库名称不能为空！");
        Validate.notBlank(warehouseTransfer.getEnterWarehouseCode(), "修改信息时，调入仓库编码不能为空！");
        Validate.notBlank(warehouseTransfer.getEnterWarehouseName(), "修改信息时，调入仓库名称不能为空！");
        Validate.notNull(warehouseTransfer.getTransferType(), "修改信息时，调拨类型不能为空！");
        Validate.notBlank(warehouseTransfer.getUserAccount(), "修改信息时，经办人账号不能为空！");
        Validate.notBlank(warehouseTransfer.getUserName(), "修改信息时，经办人名称不能为空！");
        // Same strict limits as on creation: a value must be shorter than 255 or 64 characters
        // respectively.
        Validate.isTrue(warehouseTransfer.getExtend1() == null || warehouseTransfer.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend2() == null || warehouseTransfer.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend3() == null || warehouseTransfer.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend4() == null || warehouseTransfer.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend5() == null || warehouseTransfer.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend6() == null || warehouseTransfer.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getExtend7() == null || warehouseTransfer.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getTenantCode() == null || warehouseTransfer.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseTransfer.getTransferCode() == null || warehouseTransfer.getTransferCode().length() < 64, "调拨单号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getOutWarehouseCode() == null || warehouseTransfer.getOutWarehouseCode().length() < 64, "调出仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getOutWarehouseName() == null || warehouseTransfer.getOutWarehouseName().length() < 64, "调出仓库名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getEnterWarehouseCode() == null || warehouseTransfer.getEnterWarehouseCode().length() < 64, "调入仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getEnterWarehouseName() == null || warehouseTransfer.getEnterWarehouseName().length() < 64, "调入仓库名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getUserAccount() == null || warehouseTransfer.getUserAccount().length() < 64, "经办人账号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getUserName() == null || warehouseTransfer.getUserName().length() < 64, "经办人名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseTransfer.getRemark() == null || warehouseTransfer.getRemark().length() < 255, "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * 调拨单 Service接口实现 <br/>
     * <p/>
     * 生成调拨单号，缓存Key：warehouse:transfer:code:index:[租户code]
     *
     * @return 调拨单号：DB + 当前日期(yyyyMMdd) + 6位序号
     */
    private String generateCode(String tenantCode) {
        // The key includes only the tenant code, so each tenant has its own counter, and the date
        // written into the code does not reset that counter in this method.
        String redisKey = String.format("warehouse:transfer:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1l, 6);
        // A new SimpleDateFormat per call avoids sharing the formatter, which is not thread-safe,
        // between concurrent requests.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The code is "DB", then eight date digits, then the counter value; if the counter returns
        // 000012 the result is 16 characters, well under the 64-character limit checked in
        // createValidation.
        return StringUtils.join(new String[]{"DB",format.format(new Date()), index});
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>根据给定的ID主键，进行相应的详情数据查询<br/>
     * <p/>
     * 如果数据库无相应的数据，则会返回一个null值
     * @param id 当前需要查询对象的ID
     * @return WarehouseTransfer 返回当前主键对应的数据实例，如果没有数据则返回null
     */
    @Override
    public WarehouseTransfer findDetailsById(String id) {
        // A null, empty or whitespace-only id returns null without touching the database.
        if (StringUtils.isBlank(id)) {
            return null;
        }

        WarehouseTransfer current = this.warehouseTransferRepository.findDetailsById(id);
        // A record from another tenant is hidden by returning null, the same result as a missing
        // row, so callers cannot tell the two cases apart.
        if (current == null || !StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            return null;
        }
        return current;
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>根据给定的ID主键，进行相应的数据查询<br/>
     * <p/>
     * 本方法仅查询当前对象的相关属性，不会递归查询。<br/>
     * <p/>
     * 如果数据库无相应的数据，则会返回一个null值
     * @param id 当前需要查询对象的ID
     * @return WarehouseTransfer 返回当前主键对应的数据实例，如果没有数据则返回null
     */
    @Override
    public WarehouseTransfer findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<WarehouseTransfer> op = this.warehouseTransferRepository.findById(id);
        // Uses the plain repository findById, whereas findDetailsById goes through the
        // repository's own details query; both apply the same tenant filter.
        return op.filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    /**
     * 调拨单 Service接口实现
     * <b>function:</b>根据给定的ID主键，进行相应的数据删除动作<br/>
     * <p/>
     * 如果数据库无相应的数据，则不会执行删除动作
     * @param id 当前需要删除对象的ID
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        // Unlike the finders, delete rejects a blank id with an exception instead of returning
        // quietly.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// Going through findById applies the tenant filter, so an id belonging to another tenant
		// is silently ignored rather than deleted.
		WarehouseTransfer current = this.findById(id);
        if (current != null) {
            //调拨中的调拨单，商品先退回调出仓库
            if (WarehouseTransferStatus.ON_WAY.getType().equals(current.getTransferStatus())) {
                // cancel reloads the order by transfer code and re-checks the ON_WAY status, which
                // holds here because it was just tested on the same tenant's record.
                this.cancel(current.getTransferCode());
            }
            // Product lines are deleted explicitly before their parent order.
            this.warehouseTransferProductRepository.deleteAll(current.getWarehouseTransferProducts());
            this.warehouseTransferRepository.delete(current);
        }
    }

    /**
     * 调拨单 Service接口实现 <br/>
     * <p/>
     * 完成调拨单，并为调入仓库创建入库单
     *
     * @param transferCode 调拨单号
     */
    @Override
    @Transactional
    public void complete(String transferCode) {
        Validate.notBlank(transferCode,"完成调拨单时,调拨单编号不能为空");
        // Looked up by transfer code scoped to the current tenant, so a code from another tenant
        // is reported as not found.
        WarehouseTransfer  warehouseTransfer = warehouseTransferRepository.findByTransferCodeAndTenantCode(transferCode,TenantUtils.getTenantCode());
        Validate.notNull(warehouseTransfer,"完成调拨单时,未找到对应的调拨单");
        // The ON_WAY check makes completion one-shot: after a successful call the status is
        // COMPLETE, so calling again fails here instead of booking the incoming warehouse twice.
        Validate.isTrue(WarehouseTransferStatus.ON_WAY.getType().equals(warehouseTransfer.getTransferStatus()),"完成调拨单时,调拨单状态必须为调拨中");
        //创建入库单
        WarehouseProductsEnterDto warehouseProductsEnterDto = this.buildWarehouseProductsEnterDto(warehouseTransfer);
        // The inbound entry is created before the status change; a runtime exception from it rolls
        // back the transaction, so the order stays ON_WAY.
        warehouseProductsEnterService.createCompleteByWarehouseEnter(warehouseProductsEnterDto);
        warehouseTransfer.setTransferStatus(WarehouseTransferStatus.COMPLETE.getType());
        // Only complete sets the enter time; cancel leaves it as it was.
        warehouseTransfer.setEnterTime(new Date());
        warehouseTransferRepository.saveAndFlush(warehouseTransfer);
    }

    /**
     * 调拨单 Service接口实现 <br/>
     * <p/>
     * 调拨单取消
     *
     * @param transferCode 调拨单号
     */
    @Override
    @Transactional
    public void cancel(String transferCode) {
        Validate.notBlank(transferCode,"取消调拨单时,调拨单编号不能为空");
        WarehouseTransfer  warehouseTransfer = warehouseTransferRepository.findByTransferCodeAndTenantCode(transferCode,TenantUtils.getTenantCode());
        Validate.notNull(warehouseTransfer,"取消调拨单时,未找到对应的调拨单");
        // Same one-shot guard as complete: a COMPLETE or already CANCEL order cannot be cancelled,
        // so stock is never returned twice.
        Validate.isTrue(WarehouseTransferStatus.ON_WAY.getType().equals(warehouseTransfer.getTransferStatus()),"取消调拨单时,调拨单状态必须为调拨中");
        //创建入库单，商品退回调出仓库
        WarehouseProductsEnterDto warehouseProductsEnterDto = this.buildWarehouseProductsEnterDto(warehouseTransfer);
        // The override must come after the builder call, which sets the incoming warehouse; this
        // redirects the entry to the outgoing warehouse so the goods debited at creation return to
        // where they came from.
        warehouseProductsEnterDto.setWarehouseCode(warehouseTransfer.getOutWarehouseCode());
        // The entry carries type TRANSFER and the transfer code as its relevance code, so
        // cancellation and completion entries are both linked back to this order.
        warehouseProductsEnterService.createCompleteByWarehouseEnter(warehouseProductsEnterDto);
        warehouseTransfer.setTransferStatus(WarehouseTransferStatus.CANCEL.getType());
        warehouseTransferRepository.saveAndFlush(warehouseTransfer);
    }

    //构建 ProductsEnterDto一些重复信息
    private WarehouseProductsEnterDto buildWarehouseProductsEnterDto(WarehouseTransfer  warehouseTransfer){
        // Builds the inbound entry shared by complete and cancel, defaulting the target to the
        // incoming warehouse; cancel then overrides it.
        WarehouseProductsEnterDto warehouseProductsEnterDto = new WarehouseProductsEnterDto();
        warehouseProductsEnterDto.setWarehouseCode(warehouseTransfer.getEnterWarehouseCode());
        warehouseProductsEnterDto.setRemark(warehouseTransfer.getRemark());
        warehouseProductsEnterDto.setType(WarehouseProductsEnterType.TRANSFER.getType());
        // Storing the transfer code as the relevance code links the entry back to the order that
        // produced it.
        warehouseProductsEnterDto.setRelevanceCode(warehouseTransfer.getTransferCode());
        // Lines are collected in a HashSet, so any two lines that the DTO's equals treats as equal
        // end up as one entry line.
        HashSet<WarehouseProductsEnterProductDto> warehouseProductsEnterProductDtoSet = new HashSet<>();
        for (WarehouseTransferProduct warehouseTransferProduct : warehouseTransfer.getWarehouseTransferProducts()){
            WarehouseProductsEnterProductDto warehouseProductsEnterProductDto = nebulaToolkitService.copyObjectByWhiteList(warehouseTransferProduct, WarehouseProductsEnterProductDto.class, HashSet.class, ArrayList.class);
            // The transfer line's unit price is set as the entry price explicitly, rather than
            // left to the white-list copy.
            warehouseProductsEnterProductDto.setPrice(warehouseTransferProduct.getUnitPrice());
            // Every entry line is marked with product type OTHER, whatever the original line was.
            warehouseProductsEnterProductDto.setType(WarehouseProductsEnterProductType.OTHER.getType());
            warehouseProductsEnterProductDtoSet.add(warehouseProductsEnterProductDto);
        }
        warehouseProductsEnterDto.setProducts(warehouseProductsEnterProductDtoSet);

        return warehouseProductsEnterDto;
    }
}
