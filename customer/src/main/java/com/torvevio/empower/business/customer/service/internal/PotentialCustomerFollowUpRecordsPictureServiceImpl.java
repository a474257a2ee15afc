/*
 * Manages the follow-up pictures attached to a potential customer: single-record create, update,
 * lookup and delete, plus a batch save that reconciles a submitted set of pictures against the
 * ones stored for one customer. Single writes stamp audit accounts and times from SecurityUtils,
 * check the name and URL in a private validation method, then persist through the repository. The
 * batch save first runs basicValidate and loads the customer's stored pictures. The toolkit
 * service then sorts both sets into delete, update and create sets, which are applied in that
 * order. Lookups return null or an empty set for a blank key instead of querying.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.entity.PotentialCustomerFollowUpRecordsPicture;
import com.torvevio.empower.business.customer.repository.PotentialCustomerFollowUpRecordsPictureRepository;
import com.torvevio.empower.business.customer.service.PotentialCustomerFollowUpRecordsPictureService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PotentialCustomerFollowUpRecordsPictureService 服务实现类
 */
@Service("PotentialCustomerFollowUpRecordsPictureServiceImpl")
public class PotentialCustomerFollowUpRecordsPictureServiceImpl implements PotentialCustomerFollowUpRecordsPictureService {

    /**
     * Repository used for every read and write of picture rows, including the per-customer detail
     * queries.
     */
    @Autowired
    private PotentialCustomerFollowUpRecordsPictureRepository potentialCustomerFollowUpRecordsPictureRepository;

    /**
     * Used only by the batch save, to split submitted and stored pictures into delete, update and
     * create sets keyed by id.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Override
    @Transactional
    public PotentialCustomerFollowUpRecordsPicture create(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture) {
        // Delegates to createForm, so both entry points stamp, validate and save the same way.
        return createForm(potentialCustomerFollowUpRecordsPicture);
    }

    @Override
    @Transactional
    public PotentialCustomerFollowUpRecordsPicture createForm(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture) {
        // One Date instance is shared so that create and modify times are identical on a new
        // record.
        Date now = new Date();
        potentialCustomerFollowUpRecordsPicture.setCreateAccount(SecurityUtils.getUserAccount());
        potentialCustomerFollowUpRecordsPicture.setCreateTime(now);
        potentialCustomerFollowUpRecordsPicture.setModifyAccount(SecurityUtils.getUserAccount());
        potentialCustomerFollowUpRecordsPicture.setModifyTime(now);
        // 在进行必要的操作之前,先进行基础的验证操作
        this.createValidation(potentialCustomerFollowUpRecordsPicture);

        this.potentialCustomerFollowUpRecordsPictureRepository.save(potentialCustomerFollowUpRecordsPicture);

        return potentialCustomerFollowUpRecordsPicture;
    }

    /**
     * 此处用于添加信息时，进行基础验证时的验证内容添加，
     *
     * @param potentialCustomerFollowUpRecordsPicture
     *            当期添加的信息内容
     */
    private void createValidation(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture) {
        Validate.notNull(potentialCustomerFollowUpRecordsPicture, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(potentialCustomerFollowUpRecordsPicture.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // An id that is empty or whitespace passes the blank check above; setting it to null makes
        // the repository treat the row as new.
        potentialCustomerFollowUpRecordsPicture.setId(null);
        Validate.notBlank(potentialCustomerFollowUpRecordsPicture.getPictureName(), "添加信息时，图片名称不能为空！");
        Validate.notBlank(potentialCustomerFollowUpRecordsPicture.getPictureUrl(), "添加信息时，图片路径不能为空！");

        // Lengths must be strictly below 255, so a 254-character name passes and a 255-character
        // name throws IllegalArgumentException.
        Validate.isTrue(potentialCustomerFollowUpRecordsPicture.getPictureName() == null ||
                potentialCustomerFollowUpRecordsPicture.getPictureName().length() < 255,
                "图片名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomerFollowUpRecordsPicture.getPictureUrl() == null ||
                potentialCustomerFollowUpRecordsPicture.getPictureUrl().length() < 255,
                "图片路径,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public PotentialCustomerFollowUpRecordsPicture update(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture) {
        return updateForm(potentialCustomerFollowUpRecordsPicture);
    }

    @Override
    @Transactional
    public PotentialCustomerFollowUpRecordsPicture updateForm(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture) {
        this.updateValidation(potentialCustomerFollowUpRecordsPicture);
        String currentId = potentialCustomerFollowUpRecordsPicture.getId();
        // The stored row is reloaded so that only the fields copied below change, while creation
        // account and time keep their stored values.
        Optional<PotentialCustomerFollowUpRecordsPicture> currentOptional = this.potentialCustomerFollowUpRecordsPictureRepository.findById(currentId);
        PotentialCustomerFollowUpRecordsPicture currentPotentialCustomerFollowUpRecordsPicture = currentOptional.orElse(null);
        // Validate.notNull returns its argument, or throws NullPointerException with this message
        // when no row has the given id.
        currentPotentialCustomerFollowUpRecordsPicture = Validate.notNull(currentPotentialCustomerFollowUpRecordsPicture, "未发现指定的原始模型对象信", new Object[0]);

        Date now = new Date();
        currentPotentialCustomerFollowUpRecordsPicture.setModifyAccount(SecurityUtils.getUserAccount());
        currentPotentialCustomerFollowUpRecordsPicture.setModifyTime(now);
        currentPotentialCustomerFollowUpRecordsPicture.setPictureName(potentialCustomerFollowUpRecordsPicture.getPictureName());
        currentPotentialCustomerFollowUpRecordsPicture.setPictureUrl(potentialCustomerFollowUpRecordsPicture.getPictureUrl());
        // Unlike the batch path, a single update can also move the picture to another customer, or
        // set the customer to null if the input carries none.
        currentPotentialCustomerFollowUpRecordsPicture.setPotentialCustomer(potentialCustomerFollowUpRecordsPicture.getPotentialCustomer());

        // saveAndFlush writes the change to the database at once instead of waiting for the
        // transaction to end.
        this.potentialCustomerFollowUpRecordsPictureRepository.saveAndFlush(currentPotentialCustomerFollowUpRecordsPicture);

        return currentPotentialCustomerFollowUpRecordsPicture;
    }

    /**
     * 此处用于修改信息时，进行基础验证时的验证内容添加，
     *
     * @param potentialCustomerFollowUpRecordsPicture
     *            当期修改的对象内容
     */
    private void updateValidation(PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture) {
        // Together with the findById lookup in updateForm, this means update never creates a row:
        // the id must be present and must already exist.
        Validate.isTrue(!StringUtils.isBlank(potentialCustomerFollowUpRecordsPicture.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(potentialCustomerFollowUpRecordsPicture.getPictureName(), "修改信息时，图片名称不能为空！");
        Validate.notBlank(potentialCustomerFollowUpRecordsPicture.getPictureUrl(), "修改信息时，图片路径不能为空！");

        Validate.isTrue(potentialCustomerFollowUpRecordsPicture.getPictureName() == null ||
                potentialCustomerFollowUpRecordsPicture.getPictureName().length() < 255,
                "图片名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomerFollowUpRecordsPicture.getPictureUrl() == null ||
                potentialCustomerFollowUpRecordsPicture.getPictureUrl().length() < 255,
                "图片路径,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public Set<PotentialCustomerFollowUpRecordsPicture> findDetailsByPotentialCustomer(String potentialCustomer) {
        if (StringUtils.isBlank(potentialCustomer)) {
            // A blank customer id returns a new mutable empty set rather than querying.
            return Sets.newHashSet();
        }
        return this.potentialCustomerFollowUpRecordsPictureRepository.findDetailsByPotentialCustomer(potentialCustomer);
    }

    @Override
    public PotentialCustomerFollowUpRecordsPicture findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            // A blank id gives null without touching the repository, the same result as an id with
            // no row.
            return null;
        }
        return this.potentialCustomerFollowUpRecordsPictureRepository.findDetailsById(id);
    }

    @Override
    public PotentialCustomerFollowUpRecordsPicture findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.potentialCustomerFollowUpRecordsPictureRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, but an id with no stored row is ignored silently, so repeated deletes
        // of one id do not fail.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PotentialCustomerFollowUpRecordsPicture current = this.findById(id);
        if (current != null) {
            this.potentialCustomerFollowUpRecordsPictureRepository.delete(current);
        }
    }

    @Override
    public Set<PotentialCustomerFollowUpRecordsPicture> save(PotentialCustomer potentialCustomer, Set<PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPictures) {
        // 前置基础验证
        this.basicValidate(potentialCustomer, potentialCustomerFollowUpRecordsPictures);
        Set<PotentialCustomerFollowUpRecordsPicture> deletes = Sets.newHashSet();
        Set<PotentialCustomerFollowUpRecordsPicture> updates = Sets.newHashSet();
        Set<PotentialCustomerFollowUpRecordsPicture> creates = Sets.newHashSet();
        // 查询该潜在客户的跟进相关图片
        Set<PotentialCustomerFollowUpRecordsPicture> dbPotentialCustomerFollowUpRecordsPictures = potentialCustomerFollowUpRecordsPictureRepository.findDetailsByPotentialCustomer(potentialCustomer.getId());
        // Index of the submitted pictures by id, used to find the new values for each row marked
        // for update. For duplicate ids the later element wins, and a null input set yields an
        // empty map.
        Map<String, PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPicturesMap = CollectionUtils.emptyIfNull(potentialCustomerFollowUpRecordsPictures).stream().collect(Collectors.toMap(UuidEntity::getId, v -> v, (v1, v2) -> v2));

        // The three empty sets are handed over together with the id getter, and the loops below
        // act on whatever the service places in them.
        nebulaToolkitService.collectionDiscrepancy(
                potentialCustomerFollowUpRecordsPictures, dbPotentialCustomerFollowUpRecordsPictures, UuidEntity::getId,
                deletes, updates, creates
        );
        // 执行删除
        for (PotentialCustomerFollowUpRecordsPicture delete : deletes) {
            potentialCustomerFollowUpRecordsPictureRepository.delete(delete);
        }
        // 执行修改
        for (PotentialCustomerFollowUpRecordsPicture update : updates) {
            // The update element comes from the stored set, while this lookup fetches the
            // submitted picture with the same id that holds the new name and URL.
            PotentialCustomerFollowUpRecordsPicture customerFinancialInfoPicture = potentialCustomerFollowUpRecordsPicturesMap.get(update.getId());
            basicsUpdate(update, customerFinancialInfoPicture);
            // The stored entity is saved, so its creation audit fields and customer link are kept.
            potentialCustomerFollowUpRecordsPictureRepository.save(update);
        }
        // 执行添加
        for (PotentialCustomerFollowUpRecordsPicture create : creates) {
            // Every new picture is bound to the customer argument, whatever customer it carried
            // when submitted.
            create.setPotentialCustomer(potentialCustomer);
            // The id is cleared so the repository inserts a new row even when the caller sent an
            // id.
            create.setId(null);
            Date now = new Date();
            create.setCreateAccount(SecurityUtils.getUserAccount());
            create.setCreateTime(now);
            create.setModifyAccount(SecurityUtils.getUserAccount());
            create.setModifyTime(now);
            potentialCustomerFollowUpRecordsPictureRepository.save(create);
        }
        // The result holds the updated and created pictures; deleted ones are left out.
        updates.addAll(creates);
        return updates;
    }

    /**
     * Copies only name and URL from the submitted picture and restamps the modify fields; customer
     * and creation fields stay as stored.
     */
    private void basicsUpdate(PotentialCustomerFollowUpRecordsPicture dbPotentialCustomerFollowUpRecordsPicture,
                              PotentialCustomerFollowUpRecordsPicture source) {
        Date now = new Date();
        dbPotentialCustomerFollowUpRecordsPicture.setModifyAccount(SecurityUtils.getUserAccount());
        dbPotentialCustomerFollowUpRecordsPicture.setModifyTime(now);
        dbPotentialCustomerFollowUpRecordsPicture.setPictureName(source.getPictureName());
        dbPotentialCustomerFollowUpRecordsPicture.setPictureUrl(source.getPictureUrl());
    }

    /**
     * 更新前的基础校验内容
     *
     * @param potentialCustomer                 客户
     * @param potentialCustomerFollowUpRecordsPictures 图片列表
     */
    public void basicValidate(PotentialCustomer potentialCustomer,
                              Set<PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPictures) {
        // A null customer or a blank customer id throws before any query runs.
        Validate.notNull(potentialCustomer, "请选择客户");
        Validate.notBlank(potentialCustomer.getId(), "请选择客户");
        // A null or empty picture set skips the count and field checks, so the batch save then
        // works from an empty submitted set.
        if (CollectionUtils.isEmpty(potentialCustomerFollowUpRecordsPictures)) {
            return;
        }
        // At most 10 pictures per customer are accepted, so a set of 11 throws
        // IllegalArgumentException before anything is written.
        Validate.isTrue(potentialCustomerFollowUpRecordsPictures.size() <= 10, "仅支持为客户上传10张图片");
        for (PotentialCustomerFollowUpRecordsPicture potentialCustomerFollowUpRecordsPicture : potentialCustomerFollowUpRecordsPictures) {
            // Each picture needs a non-blank name and URL; unlike single create and update, no
            // length limit is checked here.
            Validate.notBlank(potentialCustomerFollowUpRecordsPicture.getPictureName(), "图片名称不能为空");
            Validate.notBlank(potentialCustomerFollowUpRecordsPicture.getPictureUrl(), "图片路径不能为空");
        }
    }

}
