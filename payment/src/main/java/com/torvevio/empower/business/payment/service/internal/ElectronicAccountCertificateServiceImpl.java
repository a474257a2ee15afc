/*
 * Validates and stores identity certification records for electronic accounts, on both create and
 * update. create and update only delegate to createForm and updateForm. Those run a mode check:
 * the id must be blank on create and present on update. They then call basicsValidation, which
 * applies common length and required-field rules and then branches on the linked account's type to
 * add individual or company rules. Update loads the stored row, copies the editable fields onto
 * it, validates the merged row and flushes it. Every failed check throws from Commons Lang
 * Validate with a Chinese message, so nothing is saved.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.payment.common.enums.ElectronicAccountType;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountCertificate;
import com.torvevio.empower.business.payment.repository.ElectronicAccountCertificateRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountCertificateService;

import java.math.BigDecimal;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子账户身份认证记录服务实现
 */
@Service("ElectronicAccountCertificateServiceImpl")
public class ElectronicAccountCertificateServiceImpl implements ElectronicAccountCertificateService {

    /**
     * Field-injected repository; it is the only store this service reads and writes.
     */
    @Autowired
    private ElectronicAccountCertificateRepository electronicAccountCertificateRepository;

    /**
     * T create(T form)<br/>
     * <p>
     * 本方法主要完成两个功能：第一：调用当前类的对应的createForm方法完成数据持久化操作
     * <p>
     * 第二：将上述createForm方法返回的对象直接返回.
     * </p>
     * 本方法会实现完整的实体保存，但并不会在本方法中实现表单校验，对于业务和数据的验证会放置在createForm方法中(这样便于提升作用范围)
     *
     * @param electronicAccountCertificate
     * @return 操作完成后所反映的持久化对象或模型对象
     * @see ElectronicAccountCertificateServiceImpl#createForm(ElectronicAccountCertificate)
     */
    @Override
    @Transactional
    public ElectronicAccountCertificate create(ElectronicAccountCertificate electronicAccountCertificate) {
        // createForm is called on this instance, so its own annotation is not applied through the
        // proxy, and the work runs in the transaction opened here.
        return createForm(electronicAccountCertificate);
    }

    /**
     * <p>本方法主要完成两个功能：第一：对当前创建的表单（封装以后的模型）对象内容进行
     * 基础校验，此时主要校验表单对象内容的完整性校验（对同属于一张单据中各属性进行逻辑校验）
     *
     * <p>第二：主要针对将ElectronicAccountCertificateServiceImpl.create方法所传入的对象进行对应的持久化操作
     *
     * @param electronicAccountCertificate 需要进行表单内容校验和持久化的模型对象
     * @return T 完成持久化操作后所返回的模型对象或持久化对象
     */
    @Override
    @Transactional
    public ElectronicAccountCertificate createForm(ElectronicAccountCertificate electronicAccountCertificate) {
        // Validation runs before save, so an invalid record throws before anything reaches the
        // repository.
        createValidation(electronicAccountCertificate);
        electronicAccountCertificateRepository.save(electronicAccountCertificate);
        // Returns the argument object itself, not the value returned by save.
        return electronicAccountCertificate;
    }


    /**
     * <p>此方法主要用于完成在创建模式下对表单自身的验证效果，主要完成此表单相关的合法性验证
     * </p>
     * <p>
     * 其中在本方法中可以对表单内容的有效性（表单数据是否合乎容器要求，而不是业务数据正确性），
     * 此时谨单的校验主要发生在表单内容，表单逻辑校验上，可以进行简单的业务校验，但并不建议
     * 在此处进行复杂的业务数据（如入库单的入库产品明细中的产品的数量）
     * </p>
     *
     * @param electronicAccountCertificate
     */
    private void createValidation(ElectronicAccountCertificate electronicAccountCertificate) {
        Validate.notNull(electronicAccountCertificate, "进行当前操作时，信息对象必须传入!!");
        // Any blank id passes, whether null, empty or whitespace only. A non-blank id fails with
        // IllegalArgumentException.
        Validate.isTrue(StringUtils.isBlank(electronicAccountCertificate.getId()),
                "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A whitespace-only id passed the check above, so it is cleared here to keep it from being
        // saved as the key.
        electronicAccountCertificate.setId(null);

        // Checks the incoming record's own linked account, since nothing is stored yet on create.
        basicsValidation(electronicAccountCertificate);
    }
    /**
     * T update(T form)<br/>
     * <p>
     * 本方法主要完成两个功能：第一：调用当前类的对应的updateForm方法完成数据持久化操作
     * <p>
     * 第二：将上述updateForm方法返回的对象直接返回.
     * </p>
     * 本方法会实现完整的实体保存，但并不会在本方法中实现表单校验，对于业务和数据的验证会放置在updateForm方法中(这样便于提升作用范围)
     *
     * @param certificate
     * @return 操作完成后所反映的持久化对象或模型对象
     * @see ElectronicAccountCertificateServiceImpl#updateForm(ElectronicAccountCertificate)
     */
    @Override
    @Transactional
    public ElectronicAccountCertificate update(ElectronicAccountCertificate certificate) {
        // Same delegation as create: updateForm runs inside the transaction started by this call.
        return updateForm(certificate);
    }

    /**
     * <p>本方法主要完成两个功能：第一：对当前修改的表单（封装以后的模型）对象内容进行
     * 基础校验，此时主要校验表单对象内容的完整性校验（对同属于一张单据中各属性进行逻辑校验）
     *
     * <p>第二：主要针对将ElectronicAccountCertificateServiceImpl.update方法所传入的对象进行对应的持久化操作
     *
     * @param certificate 需要进行表单内容校验和持久化的模型对象
     * @return T 完成持久化操作后所返回的模型对象或持久化对象
     */
    @Override
    @Transactional
    public ElectronicAccountCertificate updateForm(ElectronicAccountCertificate certificate) {
        // Checks the raw input first. Because that includes basicsValidation, the input must
        // itself carry an electronic account with a known type, even though that account is never
        // copied.
        updateValidation(certificate);
        String currentId = certificate.getId();
        // A missing row becomes null here, so the next line turns it into a NullPointerException
        // carrying the message.
        ElectronicAccountCertificate currentCertificate = electronicAccountCertificateRepository.findById(currentId).orElse(null);
        currentCertificate = Validate.notNull(currentCertificate, "未发现指定的原始模型对象信");

        // Only these fields are copied onto the stored row. The id and the linked electronic
        // account are never taken from the input, so an update cannot move a certificate to
        // another account. The merged row is checked again against the stored account before it
        // is saved.
        currentCertificate.setBusinessLicensePath(certificate.getBusinessLicensePath());
        currentCertificate.setBusinessLicenseFilename(certificate.getBusinessLicenseFilename());
        currentCertificate.setBusinessNo(certificate.getBusinessNo());
        currentCertificate.setBusinessShopName(certificate.getBusinessShopName());
        currentCertificate.setBusinessLicenseIssueDate(certificate.getBusinessLicenseIssueDate());
        currentCertificate.setBusinessLicenseExpireDate(certificate.getBusinessLicenseExpireDate());
        currentCertificate.setOrgType(certificate.getOrgType());
        currentCertificate.setAddress(certificate.getAddress());
        currentCertificate.setBusinessScope(certificate.getBusinessScope());
        currentCertificate.setIdCardFrontPath(certificate.getIdCardFrontPath());
        currentCertificate.setIdCardFrontFilename(certificate.getIdCardFrontFilename());
        currentCertificate.setIdCardBackPath(certificate.getIdCardBackPath());
        currentCertificate.setIdCardBackFilename(certificate.getIdCardBackFilename());
        currentCertificate.setIdCardNo(certificate.getIdCardNo());
        currentCertificate.setIdCardIssueDate(certificate.getIdCardIssueDate());
        currentCertificate.setIdCardExpireDate(certificate.getIdCardExpireDate());
        currentCertificate.setSocialCreditCode(certificate.getSocialCreditCode());
        currentCertificate.setRegisteredCapital(certificate.getRegisteredCapital());
        currentCertificate.setLegalPersonName(certificate.getLegalPersonName());
        currentCertificate.setLegalPersonMobile(certificate.getLegalPersonMobile());
        currentCertificate.setLegalPersonEmail(certificate.getLegalPersonEmail());
        // If the stored account is a company, a merged row with a null registered capital fails
        // here, even when the input passed its own check as an individual record.
        basicsValidation(currentCertificate);
        // saveAndFlush writes the change immediately, so database constraint errors surface inside
        // this call rather than at commit.
        electronicAccountCertificateRepository.saveAndFlush(currentCertificate);
        return currentCertificate;
    }


    /**
     * <p>此方法主要用于完成在修改模式下对表单自身的验证效果，主要完成此表单相关的合法性验证
     * </p>
     * <p>
     * 其中在本方法中可以对表单内容的有效性（表单数据是否合乎容器要求，而不是业务数据正确性），
     * 此时谨单的校验主要发生在表单内容，表单逻辑校验上，可以进行简单的业务校验，但并不建议
     * 在此处进行复杂的业务数据（如入库单的入库产品明细中的产品的数量）
     * </p>
     *
     * @param certificate
     */
    private void updateValidation(ElectronicAccountCertificate certificate) {
        // Validate.notNull throws NullPointerException, not IllegalArgumentException, when the
        // argument is missing.
        Validate.notNull(certificate, "进行当前操作时，信息对象必须传入!!");
        // Update needs a non-blank id to look up the stored row, so null, empty and whitespace ids
        // all fail here.
        Validate.isTrue(!StringUtils.isBlank(certificate.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！");

        basicsValidation(certificate);
    }

    /**
     * Shared by create and update. Checks that hold for every account type come first, and then
     * the account type picks the extra required fields.
     */
    private void basicsValidation(ElectronicAccountCertificate certificate) {
        // The id card number and its issue date are required for every account type, before any
        // type branch.
        Validate.notBlank(certificate.getIdCardNo(), "身份证号不能为空！");
        Validate.notNull(certificate.getIdCardIssueDate(), "身份证发证日期不能为空！");
        // Limits are strict: the length must be below the number, so a 63-character path passes
        // and a 64-character one fails. A null value skips the length test; whether the field is
        // required is decided by the type checks below.
        Validate.isTrue(certificate.getBusinessLicensePath() == null || certificate.getBusinessLicensePath().length() < 64, "营业执照图片文件夹填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getBusinessLicenseFilename() == null || certificate.getBusinessLicenseFilename().length() < 64, "营业执照图片文件名填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getBusinessNo() == null || certificate.getBusinessNo().length() < 64, "个体工商注册号码填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getBusinessShopName() == null || certificate.getBusinessShopName().length() < 64, "个体工商字号填入值超过了限定长度(64)，请检查!");
        // With a limit of 11, the org type may be at most 10 characters long.
        Validate.isTrue(certificate.getOrgType() == null || certificate.getOrgType().length() < 11, "形成形式填入值超过了限定长度(11)，请检查!");
        Validate.isTrue(certificate.getAddress() == null || certificate.getAddress().length() < 64, "经营地址填入值超过了限定长度(64)，请检查!");
        // Business scope allows up to 254 characters, the widest limit here.
        Validate.isTrue(certificate.getBusinessScope() == null || certificate.getBusinessScope().length() < 255, "经营范围填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(certificate.getIdCardFrontPath() == null || certificate.getIdCardFrontPath().length() < 64, "身份证正面文件夹填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getIdCardFrontFilename() == null || certificate.getIdCardFrontFilename().length() < 64, "身份证正面文件名填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getIdCardBackPath() == null || certificate.getIdCardBackPath().length() < 64, "身份证背面文件夹填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getIdCardBackFilename() == null || certificate.getIdCardBackFilename().length() < 64, "身份证背面文件名填入值超过了限定长度(64)，请检查!");
        // ID card number, legal person name, mobile and email share a limit of 32, so each may
        // have at most 31 characters.
        Validate.isTrue(certificate.getIdCardNo() == null || certificate.getIdCardNo().length() < 32, "身份证号填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(certificate.getSocialCreditCode() == null || certificate.getSocialCreditCode().length() < 64, "统一社会信用代码填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(certificate.getLegalPersonName() == null || certificate.getLegalPersonName().length() < 32, "法人姓名填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(certificate.getLegalPersonMobile() == null || certificate.getLegalPersonMobile().length() < 32, "法人手机号填入值超过了限定长度(32)，请检查!");
        Validate.isTrue(certificate.getLegalPersonEmail() == null || certificate.getLegalPersonEmail().length() < 32, "法人邮箱填入值超过了限定长度(32)，请检查!");
        // The account is read from the record being checked. On update, the first call sees the
        // input's account and the second sees the stored one.
        ElectronicAccount account = certificate.getElectronicAccount();
        Validate.notNull(account, "电子账户不能为空");
        Validate.notNull(account.getType(), "电子账户类型不能为空");
        // valueOfType maps the stored type to an enum constant. A null result is rejected on the
        // next line, with the raw type in the message.
        ElectronicAccountType accountType = ElectronicAccountType.valueOfType(account.getType());
        Validate.notNull(accountType, "不支持的电子账户类型：%s", account.getType());
        // Any type that maps to neither INDIVIDUAL nor COMPANY gets only the common checks above.
        if (ElectronicAccountType.INDIVIDUAL.equals(accountType)) {
            individualValidation(certificate);
        } else if (ElectronicAccountType.COMPANY.equals(accountType)) {
            companyValidation(certificate);
        }
    }

    private void individualValidation(ElectronicAccountCertificate certificate) {
        // For the license and the two id card images, the folder path only has to be non-null,
        // while each file name must contain non-whitespace text.
        Validate.notNull(certificate.getBusinessLicensePath(), "营业执照不能为空");
        Validate.notBlank(certificate.getBusinessLicenseFilename(), "营业执照不能为空");
        Validate.notBlank(certificate.getBusinessNo(), "个体工商注册号码不能为空");
        Validate.notBlank(certificate.getBusinessShopName(), "个体工商字号不能为空");
        // Individual records need the business registration number, shop name, org type, address
        // and scope, none of which the company branch checks.
        Validate.notBlank(certificate.getOrgType(), "形成形式不能为空");
        Validate.notBlank(certificate.getAddress(), "经营地址不能为空");
        Validate.notBlank(certificate.getBusinessScope(), "经营范围不能为空");
        Validate.notNull(certificate.getIdCardFrontPath(), "身份证正面不能为空");
        Validate.notBlank(certificate.getIdCardFrontFilename(), "身份证正面不能为空");
        Validate.notNull(certificate.getIdCardBackPath(), "身份证背面不能为空");
        Validate.notBlank(certificate.getIdCardBackFilename(), "身份证背面不能为空");
        Validate.notBlank(certificate.getIdCardNo(), "身份证号不能为空");
        Validate.notNull(certificate.getIdCardIssueDate(), "身份证发证日期不能为空");
    }

    private void companyValidation(ElectronicAccountCertificate certificate) {
        // Company records need the license, the social credit code, registered capital and the
        // legal person's contact fields, but not the id card images.
        Validate.notNull(certificate.getBusinessLicensePath(), "营业执照不能为空");
        Validate.notBlank(certificate.getBusinessLicenseFilename(), "营业执照不能为空");
        Validate.notBlank(certificate.getSocialCreditCode(), "统一社会信用代码不能为空");
        // Null is rejected first, so the compareTo on the next line cannot throw on a missing
        // value.
        Validate.notNull(certificate.getRegisteredCapital(), "注册资本不能为空");
        // compareTo ignores scale, so 0 and 0.00 both fail and 0.01 passes: the capital must be
        // strictly above zero.
        Validate.isTrue(certificate.getRegisteredCapital().compareTo(BigDecimal.ZERO) > 0, "注册资本不能小于零");
        Validate.notBlank(certificate.getLegalPersonName(), "法人姓名不能为空");
        Validate.notBlank(certificate.getLegalPersonMobile(), "法人手机号不能为空");
        Validate.notBlank(certificate.getLegalPersonEmail(), "法人邮箱不能为空");
        Validate.notBlank(certificate.getIdCardNo(), "身份证号不能为空");
        Validate.notNull(certificate.getIdCardIssueDate(), "身份证发证日期不能为空");
        // Only the company branch requires the license issue date; individual records may leave it
        // null.
        Validate.notNull(certificate.getBusinessLicenseIssueDate(), "营业执照发证日期不能为空");

    }
}
