/*
 * Creates, confirms, cancels, fails and queries receipts, which are payments against a receivable,
 * scoped to the current tenant. Every creation path ends in createForm, which stamps audit fields
 * and a per-day receipt code, validates against the stored receivable, and then hands the receipt
 * to the ReceiptStrategy registered for its funds channel. Cancelling uses a ReceiptCancelStrategy
 * chosen the same way. The entry points keyed by associated or customer code hold a Redis mutex
 * around checkPayAmount and creation, and copy any PayVo a strategy leaves in InvokeParams into
 * the returned view and the stored transaction serial. confirm and failedByReceiptCode move a
 * waiting receipt to its final status and update the receivable, while handlerTransfer splits an
 * offline transfer across a customer's receivables and credits the remainder to the wallet.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.alibaba.fastjson.JSON;
import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.common.enums.ReceivableType;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.dto.ReceiptDto;
import com.torvevio.empower.business.payment.dto.TransferNoticeDto;
import com.torvevio.empower.business.payment.entity.CustomerBank;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.CustomerBankService;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.empower.business.payment.service.ReceiptCancelStrategy;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.payment.service.ReceiptStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.vo.PayVo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("ReceiptInfoServiceImpl")
public class ReceiptInfoServiceImpl implements ReceiptInfoService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReceiptInfoServiceImpl.class);

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private CustomerBankService customerBankService;
    @Autowired
    private CustomerWalletService customerWalletService;

    /**
     * Not required, so the context can start with no strategy beans; getReceiptStrategy picks the
     * first one whose funds channel equals the receipt's and throws when none does.
     */
    @Autowired(required = false)
    private List<ReceiptStrategy> receiptStrategies;
    /**
     * Matched to the receipt's stored funds channel by getReceiptCancelStrategy, in the same way
     * as the receipt strategies.
     */
    @Autowired(required = false)
    private List<ReceiptCancelStrategy> receiptCancelStrategies;

    @Override
    @Transactional
    public ReceiptInfo create(ReceiptInfo receiptInfo) {
        // Delegates with null params, so the strategy gets no InvokeParams and no PayVo can come
        // back through this path.
        return this.create(receiptInfo, null);
    }

    @Override
    @Transactional
    public ReceiptInfo create(ReceiptInfo receiptInfo, InvokeParams params) {
        // Adds nothing to createForm; callers that pass params can read back values the strategy
        // puts there, such as payVo.
        return this.createForm(receiptInfo, params);
    }

    @Override
    @Transactional
    public ReceiptInfo createWithoutConfirm(ReceiptInfo receiptInfo) {
        // confirm reloads the receipt by its code from the repository, so this works only if the
        // strategy's handler has stored it; otherwise confirm fails its not-null check. The result
        // is the reloaded entity, not the argument.
        ReceiptInfo current = this.createForm(receiptInfo, null);
        return this.confirm(current.getReceiptCode());
    }

    @Override
    @Transactional
    public ReceiptInfo createForm(ReceiptInfo receiptInfo) {
        return this.createForm(receiptInfo, null);
    }

    @Override
    @Transactional
    public ReceiptInfo createForm(ReceiptInfo receiptInfo, InvokeParams params) {
        // 尝试获取当前的用户信息
        Date now = new Date();
        receiptInfo.setCreateAccount(SecurityUtils.getUserAccount());
        receiptInfo.setCreateTime(now);
        receiptInfo.setModifyAccount(SecurityUtils.getUserAccount());
        receiptInfo.setModifyTime(now);
        // 生成业务流水号
        receiptInfo.setReceiptCode(this.generateNo());
        // The tenant always comes from the current context and replaces any value the caller set,
        // including the one handlerTransfer sets.
        receiptInfo.setTenantCode(TenantUtils.getTenantCode());

        // Validation runs after the code and tenant are filled in, because it requires both. It
        // also swaps in the stored receivable and copies that receivable's customer code onto the
        // receipt.
        this.createValidation(receiptInfo);

        // The strategy is chosen by the channel's numeric value. The handler receives the
        // validated receipt and the same params, and this method returns the receipt as the
        // handler left it.
        FundsChannelType fundsChannelType = FundsChannelType.valueOfType(receiptInfo.getFundsChannel());
        ReceiptStrategy currentStrategy = this.getReceiptStrategy(fundsChannelType);
        currentStrategy.handler(receiptInfo, params);

        return receiptInfo;
    }

    /**
     * 添加时的效验
     *
     * @param receiptInfo 信息对象
     */
    private void createValidation(ReceiptInfo receiptInfo) {
        Validate.notNull(receiptInfo, "进行当前操作时，信息对象必须传入!!");

        // 数据编号（主键,uuid）当添加时必须为空
        Validate.isTrue(StringUtils.isBlank(receiptInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank but non-null id, such as an empty string, passes the check and is normalised to
        // null here.
        receiptInfo.setId(null);

        // 金额 非空
        Validate.notNull(receiptInfo.getReceiptAmount(), "添加信息时，金额不能为空");
        // 租户编号 非空
        Validate.notBlank(receiptInfo.getTenantCode(), "添加信息时，租户编号不能为空！");

        // 业务收款单号
        Validate.notBlank(receiptInfo.getReceiptCode(), "添加信息时，收款单流水编号不能为空！");

        // 收款金额
        Validate.notNull(receiptInfo.getReceiptAmount(), "添加信息时，收款金额不能为空！");

        // 收款资金渠道
        Validate.notNull(receiptInfo.getFundsChannel(), "添加信息时，收款资金渠道不能为空!");

        // 金额不能为负
        Validate.isTrue(receiptInfo.getReceiptAmount().compareTo(BigDecimal.ZERO) >= 0, "添加信息时，金额不能为负!");

        // 租户编号 长度
        Validate.isTrue(receiptInfo.getTenantCode() == null || receiptInfo.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 业务收款单号 长度
        Validate.isTrue(receiptInfo.getReceiptCode() == null || receiptInfo.getReceiptCode().length() < 64,
                "收款单流水编号,在进行添加时填入值超过了限定长度(64)，请检查!");

        // 应收账款
        Validate.notNull(receiptInfo.getReceivableInfo(), "添加信息时，应收账款信息不能为空!");
        // The incoming receivable only needs its receivable code; the stored record replaces it,
        // so amounts and customer come from the database.
        ReceivableInfo receivableInfo = receivableInfoService.findByReceivableCode(receiptInfo.getReceivableInfo().getReceivableCode());
        Validate.notNull(receivableInfo, "应收账款信息不能为空");
        receiptInfo.setReceivableInfo(receivableInfo);

        // The customer code comes from the receivable and overrides anything set on the incoming
        // receipt.
        receiptInfo.setCustomerCode(receivableInfo.getCustomerCode());

        // 检查 收款单流水号的唯一性
        ReceiptInfo currentReceiptInfo = this.findByReceiptCode(receiptInfo.getReceiptCode());
        // Uniqueness is checked only within the current tenant, because findByReceiptCode filters
        // by tenant.
        Validate.isTrue(currentReceiptInfo == null, "收款单流水编号已存在,请检查");
    }

    @Override
    public Set<ReceiptInfo> findDetailsByReceivableInfo(String receivableInfo) {
        // Blank input returns an empty mutable set without querying.
        if (StringUtils.isBlank(receivableInfo)) {
            return Sets.newHashSet();
        }
        return this.receiptInfoRepository.findDetailsByReceivableInfo(receivableInfo);
    }

    @Override
    public ReceiptInfo findDetailsById(String id) {
        // Blank input returns null without querying. No tenant code is passed, unlike the
        // receipt-code lookups.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.receiptInfoRepository.findDetailsById(id);
    }

    @Override
    public ReceiptInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // Blank input returns null; an absent row also gives null rather than an empty Optional.
        Optional<ReceiptInfo> op = this.receiptInfoRepository.findById(id);
        return op.isPresent() ? op.get() : null;
    }

    @Override
    public ReceiptInfo findByReceiptCode(String receiptCode) {
        if (StringUtils.isBlank(receiptCode)) {
            return null;
        }
        // The current tenant is passed, so the same code under another tenant is not found.
        return this.receiptInfoRepository.findByReceiptCode(receiptCode, TenantUtils.getTenantCode());
    }

    @Override
    public ReceiptInfo findDetailsByReceiptCode(String receiptCode) {
        if (StringUtils.isBlank(receiptCode)) {
            return null;
        }
        return this.receiptInfoRepository.findDetailsByReceiptCode(receiptCode, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public ReceiptInfoVo redoByReceiptCode(String receiptCode, Integer fundsChannel, InvokeParams params) {
        FundsChannelType fundsChannelType = FundsChannelType.valueOfType(fundsChannel);
        ReceiptInfo receiptInfo = this.receiptInfoRepository.findByReceiptCode(receiptCode, TenantUtils.getTenantCode());
        Validate.notNull(receiptInfo, "收款单号错误，请检查！");
        // When the requested channel does not resolve, the receipt's stored channel is used
        // instead.
        if (fundsChannelType == null) {
            fundsChannelType = FundsChannelType.valueOfType(receiptInfo.getFundsChannel());
        }
        // The chosen channel is written onto the entity before the strategy runs, so the handler
        // sees the new channel.
        receiptInfo.setFundsChannel(fundsChannelType.getValue());
        ReceiptStrategy currentStrategy = this.getReceiptStrategy(fundsChannelType);
        currentStrategy.handler(receiptInfo, params);

        // 不能修改实体信息返回给调用方,
        ReceiptInfoVo receiptInfoVo = nebulaToolkitService.copyObjectByWhiteList(receiptInfo, ReceiptInfoVo.class, HashSet.class, ArrayList.class, "receivableInfo", "receiptAttachments");

        //补充信息返回
        PayVo payVo = (PayVo) params.getInvokeParam("payVo");
        // params must be non-null on this path because it is read after the handler. A PayVo
        // stored under "payVo" is returned as JSON in extend, and its serial is saved on the
        // receipt.
        if (payVo != null) {
            receiptInfoVo.setExtend(JSON.toJSONString(payVo));
            // 保存流水号
            receiptInfo.setTxSN(payVo.getTxSN());
            this.receiptInfoRepository.saveAndFlush(receiptInfo);
        }

        return receiptInfoVo;
    }

    @Override
    @Transactional
    public ReceiptInfo confirm(String receiptCode) {
        Validate.notBlank(receiptCode, "业务收款单号不能为空");
        ReceiptInfo receiptInfo = this.receiptInfoRepository.findByReceiptCode(receiptCode, TenantUtils.getTenantCode());
        Validate.notNull(receiptInfo, "收款单数据错误，请联系供应商");

        // Receipts that are already confirmed or failed are returned unchanged, so calling confirm
        // twice does not apply the amount twice to the receivable.
        if (receiptInfo.getReceiptStatus().intValue() == ReceiptStatus.CONFIRMED.getValue().intValue() || receiptInfo.getReceiptStatus().intValue() == ReceiptStatus.FAILED.getValue().intValue()) {
            return receiptInfo;
        }
        // Any status other than confirmed, failed or waiting throws.
        Validate.isTrue(receiptInfo.getReceiptStatus().intValue() == ReceiptStatus.WAITFOR.getValue().intValue(), "收款单状态不是待确认，请检查");
        // The status change is saved and flushed before confirmReceive applies the amount to the
        // receivable, which also receives this receipt as its third argument.
        receiptInfo.setReceiptStatus(ReceiptStatus.CONFIRMED.getValue());
        // The receipt time is reset to the moment of confirmation, replacing any time set at
        // creation.
        receiptInfo.setReceiptTime(new Date());

        // 保存
        this.receiptInfoRepository.saveAndFlush(receiptInfo);

        // 确认到账
        this.receivableInfoService.confirmReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount(), receiptInfo);

        return receiptInfo;
    }

    @Override
    @Transactional
    public ReceiptInfoVo createByAssociatedCode(String associatedCode, BigDecimal amount, FundsChannelType fundsChannelType, InvokeParams params) {
        // A fresh InvokeParams is made when none is given, because it is read for payVo after
        // creation.
        if (params == null) {
            params = new InvokeParams();
        }
        Validate.notBlank(associatedCode, "关联单据号为空");
        // Zero is rejected here, although createValidation alone would allow it.
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款金额不能为负或者0");
        // Locks per tenant and associated code. create(ReceiptDto) builds the same key, so both
        // paths are serialised for one document. The key is held until the transaction ends.
        String key = String.format("lock:receipt:order:%s:%s", TenantUtils.getTenantCode(), associatedCode);
        try {
            this.redisMutexService.lock(key);

            ReceiptInfo receiptInfo = new ReceiptInfo();
            receiptInfo.setReceiptAmount(amount);
            receiptInfo.setFundsChannel(fundsChannelType.getValue());
            // This receipt time is replaced by confirm if the receipt is later confirmed.
            receiptInfo.setReceiptTime(new Date());
            // The receivable is found by the associated document code; checkPayAmount then reads
            // its waiting and pending amounts.
            ReceivableInfo receivableInfo = receivableInfoService.findByAssociatedCode(associatedCode);
            // 校验
            this.checkPayAmount(receivableInfo, amount);
            receiptInfo.setReceivableInfo(receivableInfo);

            // Goes through create, so createValidation looks the receivable up again by its
            // receivable code.
            receiptInfo = this.create(receiptInfo, params);

            ReceiptInfoVo receiptInfoVo = nebulaToolkitService.copyObjectByWhiteList(receiptInfo, ReceiptInfoVo.class, HashSet.class, ArrayList.class, "receivableInfo", "receiptAttachments");
            //补充信息返回
            PayVo payVo = (PayVo) params.getInvokeParam("payVo");
            if (payVo != null) {
                receiptInfoVo.setExtend(JSON.toJSONString(payVo));
                // 保存流水号
                receiptInfo.setTxSN(payVo.getTxSN());
                this.receiptInfoRepository.saveAndFlush(receiptInfo);
            }

            return receiptInfoVo;
        } finally {
            RedisLockUtils.unlockAfterCompletion(this.redisMutexService, key);
        }
    }

    @Override
    @Transactional
    public ReceiptInfo cancelByReceiptCode(String receiptCode) {
        Validate.notBlank(receiptCode, "业务收款单号不能为空");
        ReceiptInfo receiptInfo = this.receiptInfoRepository.findByReceiptCode(receiptCode, TenantUtils.getTenantCode());
        Validate.notNull(receiptInfo, "收款单数据错误，请联系供应商");
        // Only a waiting receipt can be cancelled. This method changes nothing itself; the cancel
        // strategy for the stored channel decides what cancelling does.
        Validate.isTrue(receiptInfo.getReceiptStatus().intValue() == ReceiptStatus.WAITFOR.getValue().intValue(), "收款单状态不是待确认，请检查");
        FundsChannelType fundsChannelType = FundsChannelType.valueOfType(receiptInfo.getFundsChannel());
        ReceiptCancelStrategy currentStrategy = this.getReceiptCancelStrategy(fundsChannelType);
        // The strategy gets an empty InvokeParams, and nothing it puts there is returned.
        InvokeParams params = new InvokeParams();

        currentStrategy.handler(receiptInfo, params);

        return receiptInfo;
    }

    @Override
    @Transactional
    public ReceiptInfo failedByReceiptCode(String receiptCode) {
        Validate.notBlank(receiptCode, "业务收款单号不能为空");
        ReceiptInfo receiptInfo = this.receiptInfoRepository.findByReceiptCode(receiptCode, TenantUtils.getTenantCode());
        Validate.notNull(receiptInfo, "收款单数据错误，请联系供应商");
        Validate.isTrue(receiptInfo.getReceiptStatus().intValue() == ReceiptStatus.WAITFOR.getValue().intValue(), "收款单状态不是待确认，请检查");

        // FAILED is final as far as confirm is concerned, since confirm returns such receipts
        // unchanged.
        receiptInfo.setReceiptStatus(ReceiptStatus.FAILED.getValue());
        // The saved instance is kept. cancelWaitReceive is then called with this receipt's
        // receivable code and amount.
        receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);

        //取消
        this.receivableInfoService.cancelWaitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());

        return receiptInfo;
    }

    @Override
    public Page<ReceiptInfoVo> findByConditions(Pageable pageable, InvokeParams conditions) {
        // The tenant filter is written into the caller's conditions map, so the object passed in
        // is changed.
        conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
        // Each page element is cast to String and loaded as a receipt id below. That costs one
        // detail query per row plus one customer lookup.
        Page<Object> page = this.receiptInfoRepository.queryPage(pageable, conditions);
        List<ReceiptInfoVo> list = Lists.newArrayList();

        // An empty result gives null, not an empty page; findTotalByConditions checks for that.
        if (page == null || page.getTotalElements() <= 0) {
            return null;
        }

        List<Object> dataList = page.getContent();
        // 业务数据
        dataList.stream().forEach(data -> {
            ReceiptInfo receiptInfo = this.receiptInfoRepository.findDetailsById((String) data);
            ReceiptInfoVo vo = nebulaToolkitService.copyObjectByWhiteList(receiptInfo, ReceiptInfoVo.class, HashSet.class, ArrayList.class, "receivableInfo");

            // 补充客户信息
            Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), vo.getCustomerCode());
            // A row whose customer cannot be found aborts the whole page with an exception.
            Validate.notNull(customer, "客户信息异常，请检查！");
            vo.setCustomerName(customer.getCustomerName());
            list.add(vo);
        });

        // The total comes from the id query, so the paging metadata matches the query even though
        // the content is rebuilt.
        return new PageImpl<>(list, pageable, page.getTotalElements());
    }

    @Override
    @Transactional(rollbackOn = Exception.class)
    public void handlerTransfer(TransferNoticeDto transferNoticeDto) {

        // Only notices with status 2 are processed. Any other status is logged and ignored without
        // throwing.
        if (2 != transferNoticeDto.getStatus()) {
            LOGGER.error("线下转账通知状态异常,流水号:{}, 状态为:{}", transferNoticeDto.getTxSN(), transferNoticeDto.getStatus());
            return;
        }
        BigDecimal balance = transferNoticeDto.getAmount();
        String tenantCode = transferNoticeDto.getTenantCode();
        String txSN = transferNoticeDto.getTxSN();
        String cardNum = transferNoticeDto.getCardNum();
        // The card number and tenant from the notice identify the customer. An unknown card stops
        // here, with nothing receipted or credited.
        CustomerBank customerBank = customerBankService.findByCardNumAndTenantCode(cardNum, tenantCode);
        if (customerBank == null) {
            LOGGER.error("线下转账通知卡号未登记,流水号:{}, 卡号:{}", txSN, cardNum);
            return;
        }
        String customerCode = customerBank.getCustomerCode();
        // Receivables are consumed in the order the service returns them.
        List<ReceivableInfo> receivableInfos = receivableInfoService.findByCustomerAndTenantCode(customerCode, tenantCode);

        // With no receivables nothing is receipted and the whole amount goes to the wallet step.
        if (CollectionUtils.isEmpty(receivableInfos)) {
            receivableInfos = new ArrayList<>();
        }

        for (ReceivableInfo receivable : receivableInfos) {
            if (balance.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            BigDecimal waitReceiveAmount = receivable.getWaitReceiveAmount();
            BigDecimal waitConfirmAmount = receivable.getWaitConfirmAmount();
            // The usable amount is the waiting amount minus the amount already pending
            // confirmation, the same limit checkPayAmount applies.
            waitReceiveAmount = waitReceiveAmount.subtract(waitConfirmAmount);
            // 已作废或没有待收金额的应收账款不再收款（金额为0的收款单无法确认）
            if (receivable.getTstatus() != 1 || waitReceiveAmount.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            // Example: a balance of 250 against usable amounts of 100 and 80 gives receipts of 100
            // and 80 and leaves 70 for the wallet. A balance of 150 gives 100, then a partial
            // receipt of 50, and then stops.
            if (balance.compareTo(waitReceiveAmount) >= 0) {
                ReceiptInfo receiptInfo = new ReceiptInfo();
                receiptInfo.setReceivableInfo(receivable);
                receiptInfo.setReceiptAmount(waitReceiveAmount);
                receiptInfo.setFundsChannel(FundsChannelType.TRANSFER.getValue());
                receiptInfo.setReceiptTime(new Date());
                // createForm replaces this tenant with the one from TenantUtils, so the notice's
                // tenant is used only for the card and receivable lookups.
                receiptInfo.setTenantCode(tenantCode);
                //创建确认收款
                this.createWithoutConfirm(receiptInfo);

                // Each receipt is created and confirmed at once. With rollbackOn Exception, an
                // exception raised for any receivable undoes the earlier receipts of the same
                // notice.
                balance = balance.subtract(waitReceiveAmount);
            } else {
                ReceiptInfo receiptInfo = new ReceiptInfo();
                receiptInfo.setReceivableInfo(receivable);
                receiptInfo.setReceiptAmount(balance);
                receiptInfo.setFundsChannel(FundsChannelType.TRANSFER.getValue());
                receiptInfo.setReceiptTime(new Date());
                receiptInfo.setTenantCode(tenantCode);
                //创建确认收款
                this.createWithoutConfirm(receiptInfo);

                // The partial receipt uses up the whole balance, so the wallet step below is
                // skipped.
                balance = BigDecimal.ZERO;
                break;
            }
        }

        // Anything left over, including the whole amount when no receivable was usable, is
        // credited to the customer's wallet under the notice serial.
        if (balance.compareTo(BigDecimal.ZERO) > 0) {
            //钱包
            this.customerWalletService.recover(customerCode, balance, WalletBillBusinessType.TRANSFER_BALANCE.getType(), txSN, null);
        }
    }

    @Override
    public BigDecimal findTotalByConditions(Pageable pageable, InvokeParams conditions) {
        BigDecimal receivedAmountTotal = new BigDecimal(BigInteger.ZERO);
        // The caller's pageable is replaced by a single page of Integer.MAX_VALUE rows so the sum
        // covers every match. Each row still costs a detail lookup and a customer lookup.
        pageable = PageRequest.of(0, Integer.MAX_VALUE);
        Page<ReceiptInfoVo> byConditions = this.findByConditions(pageable, conditions);
        if (null != byConditions && !CollectionUtils.isEmpty(byConditions.getContent())) {
            List<ReceiptInfoVo> content = byConditions.getContent();
            // A null result or empty content leaves the total at zero.
            receivedAmountTotal = content.stream()
                    .map(ReceiptInfoVo::getReceiptAmount)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        return receivedAmountTotal;
    }

    @Override
    public List<ReceiptInfo> findWaitForByCustomerCodeAndFundsChannels(String customerCode, List<Integer> fundsChannels) {
        // An empty channel list throws instead of returning nothing; results are limited to
        // waiting receipts of the current tenant.
        Validate.isTrue(!CollectionUtils.isEmpty(fundsChannels), "资金类型为空，请检查！");
        return this.receiptInfoRepository.findWaitForByCustomerCodeAndFundsChannelsAndTenantCode(customerCode, fundsChannels, ReceiptStatus.WAITFOR.getValue(), TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public ReceiptInfoVo createByCustomerCodeAndFundsChannels(String customerCode, BigDecimal amount, Integer fundsChannel, InvokeParams params) {
        if (params == null) {
            params = new InvokeParams();
        }
        Validate.notBlank(customerCode, "客户编号为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款金额不能为负或者0");
        // Keyed by customer code, in the same lock namespace as the associated-code paths.
        String key = String.format("lock:receipt:order:%s:%s", TenantUtils.getTenantCode(), customerCode);
        try {
            this.redisMutexService.lock(key);
            ReceiptInfo receiptInfo = new ReceiptInfo();
            receiptInfo.setReceiptAmount(amount);
            receiptInfo.setFundsChannel(fundsChannel);
            receiptInfo.setReceiptTime(new Date());
            // A new receivable of type OTHER for this amount is created for the customer, and the
            // receipt is paid against it.
            ReceivableInfo receivableInfo = receivableInfoService.createByCustomerCode(customerCode, amount, ReceivableType.OTHER);
            // 校验
            this.checkPayAmount(receivableInfo, amount);
            receiptInfo.setReceivableInfo(receivableInfo);

            receiptInfo = this.create(receiptInfo, params);

            ReceiptInfoVo receiptInfoVo = nebulaToolkitService.copyObjectByWhiteList(receiptInfo, ReceiptInfoVo.class, HashSet.class, ArrayList.class, "receivableInfo", "receiptAttachments");
            //补充信息返回
            PayVo payVo = (PayVo) params.getInvokeParam("payVo");
            if (payVo != null) {
                receiptInfoVo.setExtend(JSON.toJSONString(payVo));
                // 保存流水号
                receiptInfo.setTxSN(payVo.getTxSN());
                this.receiptInfoRepository.saveAndFlush(receiptInfo);
            }

            return receiptInfoVo;
        } finally {
            // The lock is released when the method returns, which is before this transaction
            // commits; the associated-code paths use unlockAfterCompletion instead.
            this.redisMutexService.unlock(key);
        }
    }

    @Override
    public List<ReceiptInfo> findByReceipts(List<String> receiptCodes) {
        // The codes are passed straight through, and no tenant code is given.
        return this.receiptInfoRepository.findByReceiptCodes(receiptCodes);
    }

    /**
     * 收款单流水号生成
     * <p>
     * 规则：前缀SK + 日期(yyyyMMdd) + 按天递增的8位序号
     *
     * @return 收款单流水号
     */
    private String generateNo() {
        // 业务流水编号按天进行编号
        Date now = new Date();
        // The formats are built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        String redisKey = String.format("receipt:no:%s:%s", TenantUtils.getTenantCode(), dayFormat.format(now));

        // Adds 1, 8-digit index; a TTL of 24 * 3600 + 1 = 86401 seconds lets the key outlive its
        // day by one second.
        String index = this.redisMutexService.getAndIncrement(redisKey, 1, 8, 24 * 3600 + 1, TimeUnit.SECONDS);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // An 8-digit date plus an 8-digit index gives an 18-character code, within the limit of 64
        // checked in createValidation. A new counter key is used for each tenant and day, because
        // both are in the key.
        return StringUtils.join("SK", format.format(now), index);
    }

    @Override
    public BigDecimal sumTotalReceiptAmountByAccountAndReceiptTime(String account, Date receiptTime) {
        // A blank account, a missing tenant or a null time returns zero without querying.
        if (StringUtils.isAnyBlank(new CharSequence[]{account, TenantUtils.getTenantCode()}) || receiptTime == null) {
            return BigDecimal.ZERO;
        }
        return this.receiptInfoRepository.sumTotalReceiptAmountByAccountAndReceiptTimeAndTenantCode(account, receiptTime, TenantUtils.getTenantCode());
    }

    @Override
    public BigInteger countTotalReceiptNumByAccountAndReceiptTime(String account, Date receiptTime) {
        if (StringUtils.isAnyBlank(new CharSequence[]{account, TenantUtils.getTenantCode()}) || receiptTime == null) {
            return BigInteger.ZERO;
        }
        // The repository count is widened to BigInteger.
        return BigInteger.valueOf(this.receiptInfoRepository.countTotalReceiptNumByAccountAndReceiptTimeAndTenantCode(account, receiptTime, TenantUtils.getTenantCode()));
    }

    @Override
    @Transactional
    public ReceiptInfoVo create(ReceiptDto receiptDto) {
        // The DTO is checked before locking, so invalid input never reaches Redis.
        Validate.notNull(receiptDto, "收款单参数为空，请检查！");
        Validate.notBlank(receiptDto.getAssociatedCode(), "关联单据号为空");
        Validate.notNull(receiptDto.getFundsChannel(), "收款单资金渠道为空，请检查！");
        Validate.isTrue(receiptDto.getReceiptAmount() != null && receiptDto.getReceiptAmount().compareTo(BigDecimal.ZERO) > 0, "收款金额不能为负或者0");
        String key = String.format("lock:receipt:order:%s:%s", TenantUtils.getTenantCode(), receiptDto.getAssociatedCode());
        try {
            redisMutexService.lock(key);
            InvokeParams params = new InvokeParams();
            // Only the whitelisted receiptAttachments collection is copied along with the DTO's
            // fields. The receivable comes from the associated code, not from the DTO.
            ReceiptInfo receiptInfo = nebulaToolkitService.copyObjectByWhiteList(receiptDto, ReceiptInfo.class, HashSet.class, ArrayList.class, "receiptAttachments");
            ReceivableInfo receivableInfo = receivableInfoService.findByAssociatedCode(receiptDto.getAssociatedCode());
            // 校验
            Validate.notNull(receivableInfo, "添加信息时，应收账款信息不能为空!");
            this.checkPayAmount(receivableInfo, receiptDto.getReceiptAmount());
            // 设置 应收账款
            receiptInfo.setReceivableInfo(receivableInfo);
            // params is always new here, so payVo is present only if the strategy sets it.
            receiptInfo = create(receiptInfo, params);

            ReceiptInfoVo receiptInfoVo = nebulaToolkitService.copyObjectByWhiteList(receiptInfo, ReceiptInfoVo.class, HashSet.class, ArrayList.class, "receivableInfo", "receiptAttachments");
            //补充信息返回
            PayVo payVo = (PayVo) params.getInvokeParam("payVo");
            if (payVo != null) {
                receiptInfoVo.setExtend(JSON.toJSONString(payVo));
                // 保存流水号
                receiptInfo.setTxSN(payVo.getTxSN());
                this.receiptInfoRepository.saveAndFlush(receiptInfo);
            }
            return receiptInfoVo;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, key);
        }
    }


    private ReceiptStrategy getReceiptStrategy(FundsChannelType type) {
        // The first strategy whose channel value equals the type's value wins; if several beans
        // share a channel, list order decides.
        Optional<ReceiptStrategy> receiptStrategyOp = receiptStrategies.stream().filter(item -> type.getValue().intValue() == item.getFundsChannel().intValue()).findFirst();
        ReceiptStrategy receiptStrategy = receiptStrategyOp.isPresent() ? receiptStrategyOp.get() : null;
        Validate.notNull(receiptStrategy, String.format("类型【%d】没有对应的处理策略，请检查！", type.getValue()));
        return receiptStrategy;
    }

    private ReceiptCancelStrategy getReceiptCancelStrategy(FundsChannelType type) {
        // Same matching as getReceiptStrategy: the first cancel strategy for the channel is used,
        // and none found throws.
        Optional<ReceiptCancelStrategy> receiptCancelStrategyOp = receiptCancelStrategies.stream().filter(item -> type.getValue().intValue() == item.getFundsChannel().intValue()).findFirst();
        ReceiptCancelStrategy receiptCancelStrategy = receiptCancelStrategyOp.isPresent() ? receiptCancelStrategyOp.get() : null;
        Validate.notNull(receiptCancelStrategy, String.format("类型【%d】没有对应的处理策略，请检查！", type.getValue()));
        return receiptCancelStrategy;
    }

    /**
     * 支付检查
     */
    private void checkPayAmount(ReceivableInfo receivableInfo, BigDecimal amount) {
        // Example: with 100 waiting and 30 pending, an amount of 80 passes the second check but
        // fails the third, because only 70 is free.
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "金额不能小于等于0");
        BigDecimal waitReceiveAmount = receivableInfo.getWaitReceiveAmount();
        Validate.isTrue(waitReceiveAmount.compareTo(amount) >= 0, "支付金额不能超出待收款金额");
        BigDecimal waitConfirmAmount = receivableInfo.getWaitConfirmAmount();
        Validate.isTrue(waitReceiveAmount.subtract(waitConfirmAmount).compareTo(amount) >= 0, "支付金额不能超出待收款金额（请重试）");
    }
}
