/*
 * Stores metadata of files attached to returns. create hands off to createForm, which stamps the
 * creating and modifying account and time, runs createValidation, then saves the record and
 * returns it. deleteByIds removes several records with a single repository call.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.ReturnFile;
import com.torvevio.empower.business.order.repository.ReturnFileRepository;
import com.torvevio.empower.business.order.service.ReturnFileService;

import java.util.Date;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("_ReturnFileServiceImpl")
public class ReturnFileServiceImpl implements ReturnFileService {

    @Autowired
    private ReturnFileRepository returnFileRepository;

    @Override
    public ReturnFile create(ReturnFile returnFile) {
        return this.createForm(returnFile);
    }

    @Override
    @Transactional
    public ReturnFile createForm(ReturnFile returnFile) {
        // Fields are stamped before validation runs, so an object that is then rejected still
        // carries the stamped account and time.
        Date now = new Date();
        returnFile.setCreateAccount(SecurityUtils.getUserAccount());
        returnFile.setCreateTime(now);
        returnFile.setModifyAccount(SecurityUtils.getUserAccount());
        returnFile.setModifyTime(now);

        this.createValidation(returnFile);
        returnFileRepository.save(returnFile);
        return returnFile;
    }

    private void createValidation(ReturnFile returnFile) {
        Validate.notNull(returnFile, "进行当前操作时，信息对象必须传入!!");
        // Only new records are accepted; an id with any non-blank value stops the insert.
        Validate.isTrue(StringUtils.isBlank(returnFile.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank id is reset to null so the repository treats the record as new.
        returnFile.setId(null);
        Validate.notBlank(returnFile.getRelativePath(), "添加信息时，相对路径不能为空！");
        Validate.notBlank(returnFile.getFileName(), "添加信息时，原始文件名不能为空！");
        Validate.notBlank(returnFile.getReFileName(), "添加信息时，重命名后的文件名不能为空！");
        // The limits are strict: a relative path may be at most 254 characters, and each file name
        // at most 127.
        Validate.isTrue(returnFile.getRelativePath() == null || returnFile.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(returnFile.getFileName() == null || returnFile.getFileName().length() < 128, "原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(returnFile.getReFileName() == null || returnFile.getReFileName().length() < 128, "重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

    @Override
    @Transactional
    public void deleteByIds(String[] ids) {
        // A null or empty array returns at once, without calling the repository.
        if (ids == null || ids.length <= 0) {
            return;
        }
        returnFileRepository.deleteByIds(ids);
    }
}
