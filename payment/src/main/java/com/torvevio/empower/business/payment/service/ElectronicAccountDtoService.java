package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.dto.CpcnResultDto;
import com.torvevio.empower.business.payment.dto.ElectronicAccountDto;

/**
 * 电子账户DTO Service 接口
 *
 */
public interface ElectronicAccountDtoService {

    /**
     * 创建电子账户
     *
     * @param electronicAccountDto 电子账户信息
     */
    void create(ElectronicAccountDto electronicAccountDto);

    /**
     * 修改电子账户
     *
     * @param electronicAccountDto 电子账户
     */
    void update(ElectronicAccountDto electronicAccountDto);

    /**
     * 修改电子安全手机
     *
     * @param electronicAccountDto 电子账户
     */
    void updateSecurePhone(ElectronicAccountDto electronicAccountDto);

    /**
     * 更新企业电子账户返回数据
     *
     * @param dto 企业电子账户数据接受的dto
     */
    public CpcnResultDto updateForTiedCard(ElectronicAccountDto dto);

    /**
     * 更新电子账户绑定状态
     *
     * @param dto dto
     * @return 返回电子账户绑定信息
     */
    CpcnResultDto handleTiedCard(ElectronicAccountDto dto);

    /**
     * 获取mq的对象
     *
     * @param dto 对象
     */
    void handleMq(ElectronicAccountDto dto);

    /**
     * 签施验证码
     *
     * @param dto 电子账户
     */
    void sendSignValidCode(ElectronicAccountDto dto, Boolean createElectronicAccount);

    /**
     * 企业电子账户绑定企业银行卡
     *
     * @param electronicAccountDto 电子账户信息
     */
    CpcnResultDto bindBank(ElectronicAccountDto electronicAccountDto, String bankId);

    /**
     * 电子账户取消绑定银行卡
     *
     * @param transferDto 账户信息
     * @return 返回接口调用结果
     */
    CpcnResultDto unbindBank(ElectronicAccountDto transferDto);

    /**
     * 获取签章信息
     *
     * @param transferDto 发送dto
     * @param resource 接受dto
     * @return 返回签章地址
     */
    public String findSignUrl(ElectronicAccountDto transferDto, String resource);
}
