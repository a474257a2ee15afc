/*
 * Validates and stores picture records that belong to a customer financial info record, through
 * the picture repository. create and update only delegate to createForm and updateForm, and each
 * of those runs its private validation before touching the repository. save replaces the whole
 * picture set of one parent: it loads the stored pictures, has the toolkit service sort them
 * against the incoming set by id into delete, update and create sets, then applies each set. The
 * lookup methods answer blank keys with an empty set or null and do not query the repository.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;
import com.torvevio.empower.business.customer.entity.CustomerFinancialInfoPicture;
import com.torvevio.empower.business.customer.repository.CustomerFinancialInfoPictureRepository;
import com.torvevio.empower.business.customer.service.CustomerFinancialInfoPictureService;
import com.torvevio.empower.business.customer.service.CustomerFinancialInfoService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>Title:CustomerFinancialInfo_Picture</p>
 * <p>Description:CustomerFinancialInfo_Picture服务实现类</p>
 *
 */
@Service("CustomerFinancialInfoPictureServiceImpl")
public class CustomerFinancialInfoPictureServiceImpl implements CustomerFinancialInfoPictureService {

    @Autowired
    private CustomerFinancialInfoService customerFinancialInfoService;
    @Autowired
    private CustomerFinancialInfoPictureRepository customerFinancialInfoPictureRepository;
	/**
	 * Used only by save, to split the incoming and stored picture sets by id.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

    @Override
    @Transactional
    public CustomerFinancialInfoPicture create(CustomerFinancialInfoPicture customerFinancialInfoPicture) {
        return createForm(customerFinancialInfoPicture);
    }

    @Override
    @Transactional
    public CustomerFinancialInfoPicture createForm(CustomerFinancialInfoPicture customerFinancialInfoPicture) {
        // Validation throws before any save, so invalid input never reaches the repository.
        createValidation(customerFinancialInfoPicture);
        
        customerFinancialInfoPictureRepository.save(customerFinancialInfoPicture);
        return customerFinancialInfoPicture;
    }

    /**
     * Validate.notNull and Validate.notBlank throw NullPointerException on null and
     * IllegalArgumentException on blank, and Validate.isTrue throws IllegalArgumentException, so
     * any failed rule aborts the calling method.
     */
    private void createValidation(CustomerFinancialInfoPicture customerFinancialInfoPicture) {
        Validate.notNull(customerFinancialInfoPicture, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(customerFinancialInfoPicture.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // An id made only of spaces passes the blank check, so it is cleared here and the entity
        // reaches the repository with no id.
        customerFinancialInfoPicture.setId(null);
        
        Validate.notBlank(customerFinancialInfoPicture.getPictureName(), "添加信息时，图片名称不能为空！");
        Validate.notBlank(customerFinancialInfoPicture.getPictureUrl(), "添加信息时，图片路径不能为空！");
        
        // The checks use a strict less-than, so at most 254 characters are allowed: a
        // 254-character name passes and a 255-character one fails. The null guard matters only for
        // pictureType, which has no not-blank check and may be null.
        Validate.isTrue(customerFinancialInfoPicture.getPictureName() == null || customerFinancialInfoPicture.getPictureName().length() < 255, "图片名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerFinancialInfoPicture.getPictureUrl() == null || customerFinancialInfoPicture.getPictureUrl().length() < 255, "图片路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(customerFinancialInfoPicture.getPictureType() == null || customerFinancialInfoPicture.getPictureType().length() < 255, "图片类型,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public CustomerFinancialInfoPicture update(CustomerFinancialInfoPicture customerFinancialInfoPicture) {
        return updateForm(customerFinancialInfoPicture);
    }

    @Override
    @Transactional
    public CustomerFinancialInfoPicture updateForm(CustomerFinancialInfoPicture customerFinancialInfoPicture) {
        updateValidation(customerFinancialInfoPicture);
        
        String currentId = customerFinancialInfoPicture.getId();
        Optional<CustomerFinancialInfoPicture> op_currentCustomerFinancialInfoPicture = customerFinancialInfoPictureRepository
            .findById(currentId);
        // A missing record turns into null here, and the next line makes Validate.notNull throw on
        // it.
        CustomerFinancialInfoPicture currentCustomerFinancialInfoPicture = op_currentCustomerFinancialInfoPicture.orElse(null);
        currentCustomerFinancialInfoPicture = Validate.notNull(currentCustomerFinancialInfoPicture, "未发现指定的原始模型对象信");
        // ================属性设置部分====================
        
		currentCustomerFinancialInfoPicture.setPictureName(customerFinancialInfoPicture.getPictureName());
		currentCustomerFinancialInfoPicture.setPictureUrl(customerFinancialInfoPicture.getPictureUrl());
		currentCustomerFinancialInfoPicture.setPictureType(customerFinancialInfoPicture.getPictureType());
		currentCustomerFinancialInfoPicture.setCustomerFinancialInfo(customerFinancialInfoPicture.getCustomerFinancialInfo());
        // saveAndFlush writes the change at once instead of waiting for the transaction to end.
        customerFinancialInfoPictureRepository.saveAndFlush(currentCustomerFinancialInfoPicture);
        return currentCustomerFinancialInfoPicture;
    }

    /**
     * Unlike createValidation this does not null-check the argument, so a null picture fails on
     * getId with a NullPointerException.
     */
    private void updateValidation(CustomerFinancialInfoPicture customerFinancialInfoPicture) {
        Validate.isTrue(!StringUtils.isBlank(customerFinancialInfoPicture.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(customerFinancialInfoPicture.getPictureName(), "修改信息时，图片名称不能为空！");
		Validate.notBlank(customerFinancialInfoPicture.getPictureUrl(), "修改信息时，图片路径不能为空！");
        
		Validate.isTrue(customerFinancialInfoPicture.getPictureName() == null || customerFinancialInfoPicture.getPictureName().length() < 255, "图片名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfoPicture.getPictureUrl() == null || customerFinancialInfoPicture.getPictureUrl().length() < 255, "图片路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(customerFinancialInfoPicture.getPictureType() == null || customerFinancialInfoPicture.getPictureType().length() < 255, "图片类型,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public Set<CustomerFinancialInfoPicture> findDetailsByCustomerFinancialInfo(String customerFinancialInfo){
        // A blank parent id returns a new empty mutable set without a query.
        if(StringUtils.isBlank(customerFinancialInfo)){
            return Sets.newHashSet();
        }
        return customerFinancialInfoPictureRepository.findDetailsByCustomerFinancialInfo(customerFinancialInfo);
    }

    @Override
    public CustomerFinancialInfoPicture findDetailsById(String id){
        if(StringUtils.isBlank(id)){
            return null;
        }
        return customerFinancialInfoPictureRepository.findDetailsById(id);
    }



    @Override
    public CustomerFinancialInfoPicture findById(String id) {
        if(StringUtils.isBlank(id)){
            return null;
        }
        return customerFinancialInfoPictureRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, but an id with no stored record is ignored without error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        CustomerFinancialInfoPicture current = findById(id);
        if(current != null){
            customerFinancialInfoPictureRepository.delete(current);
        }
    }

	@Override
	public Set<CustomerFinancialInfoPicture> save(CustomerFinancialInfo customerFinancialInfo, Set<CustomerFinancialInfoPicture> customerFinancialInfoPictures) {
		basicValidate(customerFinancialInfo,customerFinancialInfoPictures);
		Set<CustomerFinancialInfoPicture> deletes = Sets.newHashSet();
		Set<CustomerFinancialInfoPicture> updates = Sets.newHashSet();
		Set<CustomerFinancialInfoPicture> creates = Sets.newHashSet();
		// These are the pictures currently stored for the parent, the baseline the incoming set is
		// compared with.
		Set<CustomerFinancialInfoPicture> dbCustomerFinancialInfos = customerFinancialInfoPictureRepository.findDetailsByCustomerFinancialInfo(customerFinancialInfo.getId());
		// Indexes the incoming pictures by id so each update can find its new values; if two share
		// an id, the later one in iteration order wins.
		Map<String, CustomerFinancialInfoPicture> customerFinancialInfoPicturesMap = customerFinancialInfoPictures.stream().collect(Collectors.toMap(UuidEntity::getId, v -> v, (v1, v2) -> v2));
		// The toolkit service gets the incoming set, the stored set and the id getter, and fills
		// the three sets; as used below, updates hold entities whose incoming values are looked up
		// by id.
		nebulaToolkitService.collectionDiscrepancy(customerFinancialInfoPictures, dbCustomerFinancialInfos, CustomerFinancialInfoPicture::getId, deletes, updates, creates);
		for (CustomerFinancialInfoPicture delete : deletes) {
			customerFinancialInfoPictureRepository.delete(delete);
		}
		for (CustomerFinancialInfoPicture update : updates) {
			CustomerFinancialInfoPicture customerFinancialInfoPicture = customerFinancialInfoPicturesMap.get(update.getId());
			// Copies name, url and type from the incoming picture; the parent link of an updated
			// row is not changed.
			basicsUpdate(update,customerFinancialInfoPicture);
			customerFinancialInfoPictureRepository.save(update);
		}
		for (CustomerFinancialInfoPicture create : creates) {
			// New pictures are linked to the given parent and stripped of any id before saving,
			// whatever the caller sent.
			create.setCustomerFinancialInfo(customerFinancialInfo);
			create.setId(null);
			customerFinancialInfoPictureRepository.save(create);
		}
		// The result merges updated and created pictures; deleted ones are not returned.
		updates.addAll(creates);
		return updates;
	}

	/**
	 * Changes only the three picture fields of the first argument, not its id or parent.
	 */
	private void basicsUpdate(CustomerFinancialInfoPicture dbCustomerFinancialInfoPicture, CustomerFinancialInfoPicture customerFinancialInfoPicture) {
		dbCustomerFinancialInfoPicture.setPictureName(customerFinancialInfoPicture.getPictureName());
		dbCustomerFinancialInfoPicture.setPictureUrl(customerFinancialInfoPicture.getPictureUrl());
		dbCustomerFinancialInfoPicture.setPictureType(customerFinancialInfoPicture.getPictureType());
	}

	public void basicValidate(CustomerFinancialInfo customerFinancialInfo, Set<CustomerFinancialInfoPicture> customerFinancialInfoPictures) {
		Validate.notNull(customerFinancialInfo,"请选择客户");
		Validate.notBlank(customerFinancialInfo.getId(),"请选择客户");
		// A null or empty set skips the count and field checks, so save then compares nothing
		// incoming against the stored rows.
		if(CollectionUtils.isEmpty(customerFinancialInfoPictures)){
			return;
		}
		// Allows at most five pictures per parent: a set of five passes and six throws. Length
		// limits are not checked on this path.
		Validate.isTrue(customerFinancialInfoPictures.size() <= 5,"仅支持为客户上传五张图片");
		for (CustomerFinancialInfoPicture customerFinancialInfoPicture : customerFinancialInfoPictures) {
			Validate.notBlank(customerFinancialInfoPicture.getPictureName(),"图片名称不能为空");
			Validate.notBlank(customerFinancialInfoPicture.getPictureUrl(),"图片路径不能为空");
		}
	}
}
