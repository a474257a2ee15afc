/*
 * Stores and looks up files attached to orders. create delegates to createForm, which stamps
 * creator, modifier and time, runs createValidation and then saves. The lookups return null or an
 * empty set for blank keys without querying, and deleteByIds does nothing for a null or empty
 * array.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.OrderFile;
import com.torvevio.empower.business.order.repository.OrderFileRepository;
import com.torvevio.empower.business.order.service.OrderFileService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 订单文件服务实现类
 */
@Service("OrderFileServiceImpl")
public class OrderFileServiceImpl implements OrderFileService {

    @Autowired
    private OrderFileRepository orderFileRepository;

    @Override
    @Transactional
    public OrderFile create(OrderFile orderFile) {
        return this.createForm(orderFile);
    }

    @Override
    @Transactional()
    public OrderFile createForm(OrderFile orderFile) {
        // The stamps are applied before validation, so a failed check leaves them set on the
        // caller's object even though nothing is saved.
        Date now = new Date();
        orderFile.setCreateAccount(SecurityUtils.getUserAccount());
        orderFile.setCreateTime(now);
        orderFile.setModifyAccount(SecurityUtils.getUserAccount());
        orderFile.setModifyTime(now);
        // 进行创建做的校验
        this.createValidation(orderFile);
        orderFileRepository.save(orderFile);
        // The argument itself is returned, not the value that save returns.
        return orderFile;
    }

    /**
     * 创建时对传入的订单文件信息进行校验
     *
     * @param orderFile 订单文件信息
     */
    private void createValidation(OrderFile orderFile) {
        Validate.notNull(orderFile, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(orderFile.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A whitespace-only id passes the blank check, so it is cleared to null before saving.
        orderFile.setId(null);

        Validate.notBlank(orderFile.getRelativePath(), "添加信息时，相对路径不能为空！");
        Validate.notBlank(orderFile.getFileName(), "添加信息时，原始文件名不能为空！");
        Validate.notBlank(orderFile.getReFileName(), "添加信息时，重命名后的文件名不能为空！");
        // The limits are strict: a 255-character path or a 128-character file name is rejected.
        Validate.isTrue(orderFile.getRelativePath() == null
                        || orderFile.getRelativePath().length() < 255,
                "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderFile.getFileName() == null
                        || orderFile.getFileName().length() < 128,
                "原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(orderFile.getReFileName() == null
                        || orderFile.getReFileName().length() < 128,
                "重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

  	@Override
    public Set<OrderFile> findDetailsByOrderInfo(String orderInfo){
        // A blank key returns a new empty set without any query.
        if(StringUtils.isBlank(orderInfo)){
            return Sets.newHashSet();
        }
        return orderFileRepository.findDetailsByOrderInfo(orderInfo);
    }

    @Override
    public OrderFile findDetailsById(String id){
        if(StringUtils.isBlank(id)){
            return null;
        }
        return orderFileRepository.findDetailsById(id);
    }

    @Override
    public OrderFile findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return orderFileRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteByIds(String[] ids) {
        // A null or empty array is skipped, so the repository delete is never called with no ids.
        if (ids != null && ids.length > 0) {
            orderFileRepository.deleteByIds(ids);
        }
    }



}
