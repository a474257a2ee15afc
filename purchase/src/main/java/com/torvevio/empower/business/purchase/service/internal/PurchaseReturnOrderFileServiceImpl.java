/*
 * Stores, edits, looks up and removes file records attached to purchase return orders, writing
 * each change through the file repository. Single-record create and update go through create to
 * createForm and update to updateForm, and each runs its own validation before the repository is
 * touched. Create saves the caller's object, while update loads the stored row and copies fields
 * onto it. The batch save method reconciles a set of incoming files with the rows already stored
 * for one return order, splitting them by id into deletes, updates and creates. Audit account and
 * time come from SecurityUtils at each write, and batch-created rows take their tenant code from
 * TenantUtils.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderFile;
import com.torvevio.empower.business.purchase.repository.PurchaseReturnOrderFileRepository;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderFileService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 采购退货单结构化文件
 * 服务实现类
 */
@Service("PurchaseReturnOrderFileServiceImpl")
public class PurchaseReturnOrderFileServiceImpl implements PurchaseReturnOrderFileService {

	/**
	 * Supplies collectionDiscrepancy, which the batch save uses to split incoming files against
	 * stored ones by id.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	/**
	 * Every read and write in this class goes through this repository, including the detail
	 * finders and findByPurchaseReturnOrderId.
	 */
	@Autowired
	private PurchaseReturnOrderFileRepository purchaseReturnOrderFileRepository;

	/**
	 * Delegates to createForm, so both entry points share the same stamping, validation and save.
	 */
	@Override
	@Transactional
	public PurchaseReturnOrderFile create(PurchaseReturnOrderFile purchaseReturnOrderFile) {
		return this.createForm(purchaseReturnOrderFile);
	}

	/**
	 * Audit fields are set first and validation runs next, so only an object that passes reaches
	 * the repository. The caller's own instance is saved and returned.
	 */
	@Override
	@Transactional
	public PurchaseReturnOrderFile createForm(PurchaseReturnOrderFile purchaseReturnOrderFile) {
		// One timestamp feeds both create and modify time, so a new row starts with the two equal.
		Date now = new Date();
        purchaseReturnOrderFile.setCreateAccount(SecurityUtils.getUserAccount());
        purchaseReturnOrderFile.setCreateTime(now);
        purchaseReturnOrderFile.setModifyAccount(SecurityUtils.getUserAccount());
        purchaseReturnOrderFile.setModifyTime(now);

		this.createValidation(purchaseReturnOrderFile);
		
		purchaseReturnOrderFileRepository.save(purchaseReturnOrderFile);
		return purchaseReturnOrderFile;
	}

	/**
	 * Checks a record before insert. Validate throws NullPointerException for null and
	 * IllegalArgumentException for other failures, which aborts createForm before anything is
	 * saved.
	 */
	private void createValidation(PurchaseReturnOrderFile purchaseReturnOrderFile) {
    	Validate.notNull(purchaseReturnOrderFile, "进行当前操作时，信息对象必须传入!!");
    	// A new record must not carry an id: null, empty or whitespace-only passes, while a value
    	// such as "abc" fails.
    	Validate.isTrue(StringUtils.isBlank(purchaseReturnOrderFile.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// An empty or whitespace id passes the check above; clearing it means the saved entity
		// carries no id at all.
		purchaseReturnOrderFile.setId(null);
		
		
		// Tenant code, relative path and both file names are required; null, empty and
		// whitespace-only values all fail.
		Validate.notBlank(purchaseReturnOrderFile.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getRelativePath(), "添加信息时，相对路径不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getFileName(), "添加信息时，原始文件名不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getReFileName(), "添加信息时，重命名后的文件名不能为空！");
		// Length limits use strict less-than, so extend1 to extend7, tenant code and relative path
		// accept at most 254 characters (a 255-character extend1 fails) and the two file names at
		// most 127. Null passes these checks, though the required fields were already rejected
		// above when null.
		Validate.isTrue(purchaseReturnOrderFile.getExtend1() == null || purchaseReturnOrderFile.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend2() == null || purchaseReturnOrderFile.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend3() == null || purchaseReturnOrderFile.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend4() == null || purchaseReturnOrderFile.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend5() == null || purchaseReturnOrderFile.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend6() == null || purchaseReturnOrderFile.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend7() == null || purchaseReturnOrderFile.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getTenantCode() == null || purchaseReturnOrderFile.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getRelativePath() == null || purchaseReturnOrderFile.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getFileName() == null || purchaseReturnOrderFile.getFileName().length() < 128, "原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getReFileName() == null || purchaseReturnOrderFile.getReFileName().length() < 128, "重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
	}

	/**
	 * Delegates to updateForm, so both entry points share the same validation and copy.
	 */
	@Override
	@Transactional
	public PurchaseReturnOrderFile update(PurchaseReturnOrderFile purchaseReturnOrderFile) {
		return this.updateForm(purchaseReturnOrderFile);
	}

	/**
	 * Validates the incoming values, then loads the stored row by the incoming id and copies the
	 * editable fields onto it. It saves and returns the stored instance, not the argument.
	 */
	@Override
	@Transactional
	public PurchaseReturnOrderFile updateForm(PurchaseReturnOrderFile purchaseReturnOrderFile) {
		//1、验证
		this.updateValidation(purchaseReturnOrderFile);
		
		//2、加载数据
		String currentId = purchaseReturnOrderFile.getId();
        Optional<PurchaseReturnOrderFile> op_currentPurchaseReturnOrderFile = purchaseReturnOrderFileRepository.findById(currentId);
        PurchaseReturnOrderFile currentPurchaseReturnOrderFile = op_currentPurchaseReturnOrderFile.orElse(null);
        // Validate.notNull returns its argument, so this one call both rejects an id with no
        // stored row and keeps the reference.
        currentPurchaseReturnOrderFile = Validate.notNull(currentPurchaseReturnOrderFile, "未发现指定的原始模型对象信");
        
        //3、修改信息
        Date now = new Date();
        // Only modify account and time are refreshed; create account and create time on the stored
        // row stay as they were.
        currentPurchaseReturnOrderFile.setModifyAccount(SecurityUtils.getUserAccount());
        currentPurchaseReturnOrderFile.setModifyTime(now);
        
        // Each field is set straight from the argument, nulls included, so the caller must send
        // the full record to keep existing values.
        currentPurchaseReturnOrderFile.setExtend1(purchaseReturnOrderFile.getExtend1());
        currentPurchaseReturnOrderFile.setExtend2(purchaseReturnOrderFile.getExtend2());
        currentPurchaseReturnOrderFile.setExtend3(purchaseReturnOrderFile.getExtend3());
        currentPurchaseReturnOrderFile.setExtend4(purchaseReturnOrderFile.getExtend4());
        currentPurchaseReturnOrderFile.setExtend5(purchaseReturnOrderFile.getExtend5());
        currentPurchaseReturnOrderFile.setExtend6(purchaseReturnOrderFile.getExtend6());
        currentPurchaseReturnOrderFile.setExtend7(purchaseReturnOrderFile.getExtend7());
        currentPurchaseReturnOrderFile.setExtend8(purchaseReturnOrderFile.getExtend8());
        currentPurchaseReturnOrderFile.setExtend9(purchaseReturnOrderFile.getExtend9());
        currentPurchaseReturnOrderFile.setExtend10(purchaseReturnOrderFile.getExtend10());
        currentPurchaseReturnOrderFile.setExtend11(purchaseReturnOrderFile.getExtend11());
        currentPurchaseReturnOrderFile.setTenantCode(purchaseReturnOrderFile.getTenantCode());
        currentPurchaseReturnOrderFile.setRelativePath(purchaseReturnOrderFile.getRelativePath());
        currentPurchaseReturnOrderFile.setFileName(purchaseReturnOrderFile.getFileName());
        currentPurchaseReturnOrderFile.setReFileName(purchaseReturnOrderFile.getReFileName());
		// The owning return order is replaced from the argument too, and a null order is passed
		// through like any other field.
		currentPurchaseReturnOrderFile.setPurchaseReturnOrder(purchaseReturnOrderFile.getPurchaseReturnOrder());
		
        // saveAndFlush pushes the change to the database at once instead of at commit, so database
        // errors surface inside this call.
        purchaseReturnOrderFileRepository.saveAndFlush(currentPurchaseReturnOrderFile);
        return currentPurchaseReturnOrderFile;
	}

	/**
	 * Applies the same required-field and length rules as createValidation (at most 254 or 127
	 * characters). The id is not examined here; updateForm looks it up afterwards.
	 */
	private void updateValidation(PurchaseReturnOrderFile purchaseReturnOrderFile) {
		
		
		Validate.notBlank(purchaseReturnOrderFile.getTenantCode(), "修改信息时，租户编号不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getRelativePath(), "修改信息时，相对路径不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getFileName(), "修改信息时，原始文件名不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getReFileName(), "修改信息时，重命名后的文件名不能为空！");
		Validate.isTrue(purchaseReturnOrderFile.getExtend1() == null || purchaseReturnOrderFile.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend2() == null || purchaseReturnOrderFile.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend3() == null || purchaseReturnOrderFile.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend4() == null || purchaseReturnOrderFile.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend5() == null || purchaseReturnOrderFile.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend6() == null || purchaseReturnOrderFile.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend7() == null || purchaseReturnOrderFile.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getTenantCode() == null || purchaseReturnOrderFile.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getRelativePath() == null || purchaseReturnOrderFile.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getFileName() == null || purchaseReturnOrderFile.getFileName().length() < 128, "原始文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getReFileName() == null || purchaseReturnOrderFile.getReFileName().length() < 128, "重命名后的文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
	}

	@Override
	public Set<PurchaseReturnOrderFile> findDetailsByPurchaseReturnOrder(String purchaseReturnOrder) {
		// A blank order key returns a new, empty, mutable set without querying, so callers can
		// iterate the result without a null check.
		if (StringUtils.isBlank(purchaseReturnOrder)) {
            return Sets.newHashSet();
        }
        return purchaseReturnOrderFileRepository.findDetailsByPurchaseReturnOrder(purchaseReturnOrder);
	}

	@Override
	public PurchaseReturnOrderFile findDetailsById(String id) {
		// A blank id returns null without a query; otherwise the repository's detail query decides
		// the result.
		if(StringUtils.isBlank(id)){
            return null;
        }
        return purchaseReturnOrderFileRepository.findDetailsById(id);
	}

	@Override
	public PurchaseReturnOrderFile findById(String id) {
		if(StringUtils.isBlank(id)){
            return null;
        }
		// Both a blank id and an id with no stored row give null rather than an exception.
		return purchaseReturnOrderFileRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		// A blank id is a caller error and throws, but an id with no stored row is ignored, so
		// deleting twice does nothing the second time.
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PurchaseReturnOrderFile current = this.findById(id);
        if(current != null){
        	purchaseReturnOrderFileRepository.delete(current);
        }
	}

	/**
	 * Reconciles the given set with the rows stored under purchaseReturnOrder's id, using the
	 * three groups collectionDiscrepancy fills. Deletes are removed in one batch, updates are
	 * merged from the matching incoming file, and creates are inserted with new audit data, tenant
	 * and owner.
	 */
	@Override
	@Transactional
	public void save(Set<PurchaseReturnOrderFile> purchaseReturnOrderFiles, PurchaseReturnOrder purchaseReturnOrder) {
		this.saveValidation(purchaseReturnOrderFiles, purchaseReturnOrder);
		// Validation has already run, so a null set passes there (saveValidation returns early)
		// and is then treated as empty here.
		purchaseReturnOrderFiles = ObjectUtils.defaultIfNull(purchaseReturnOrderFiles, Sets.newHashSet());
		//实现处理逻辑，批量保存采购退货单结构化文件
		Set<PurchaseReturnOrderFile> deletes = Sets.newHashSet();
		Set<PurchaseReturnOrderFile> updates = Sets.newHashSet();
		Set<PurchaseReturnOrderFile> creates = Sets.newHashSet();
		// Indexes incoming files by id for the update loop. When two incoming files share an id,
		// the later one wins instead of toMap throwing on the duplicate key.
		Map<String, PurchaseReturnOrderFile> purchaseReturnOrderFileMap = purchaseReturnOrderFiles.stream().collect(Collectors.toMap(UuidEntity::getId, v -> v, (v1, v2) -> v2));
		// Stored rows are loaded by the order's id, so purchaseReturnOrder must already have one.
		Set<PurchaseReturnOrderFile> dbPurchaseReturnOrderFiles = purchaseReturnOrderFileRepository.findByPurchaseReturnOrderId(purchaseReturnOrder.getId());
		// The three target sets start empty and are filled by this call, with getId as the key on
		// both sides.
		nebulaToolkitService.collectionDiscrepancy(purchaseReturnOrderFiles, dbPurchaseReturnOrderFiles, UuidEntity::getId, deletes, updates, creates);

		// deleteInBatch removes every entry in one operation; the empty check keeps it from
		// running with nothing to delete.
		if (!CollectionUtils.isEmpty(deletes)) {
			purchaseReturnOrderFileRepository.deleteInBatch(deletes);
		}
		for (PurchaseReturnOrderFile update : updates) {
			PurchaseReturnOrderFile purchaseReturnOrderFile = purchaseReturnOrderFileMap.get(update.getId());
			// Each entry in updates is treated as the stored row, and its incoming counterpart is
			// found in the map by the same id before the fields are copied and flushed.
			this.basicsUpdate(update, purchaseReturnOrderFile);
			purchaseReturnOrderFileRepository.saveAndFlush(update);
		}
		// The timestamp and account are read once and shared by every row created in this call.
		Date now = new Date();
		String userAccount = SecurityUtils.getUserAccount();
		for (PurchaseReturnOrderFile create : creates) {
			create.setCreateAccount(userAccount);
			create.setCreateTime(now);
			create.setModifyAccount(userAccount);
			create.setModifyTime(now);
			// Owner and tenant come from the method argument and the current tenant, overriding
			// whatever the incoming file carried.
			create.setPurchaseReturnOrder(purchaseReturnOrder);
			create.setTenantCode(TenantUtils.getTenantCode());//租户编码
			// This also drops any id the caller set on a file that had no stored match.
			create.setId(null);//由后台生成id
			purchaseReturnOrderFileRepository.saveAndFlush(create);
		}
	}
	
	/**
	 * Only the order is mandatory. A null or empty file set skips the per-file checks; otherwise
	 * each file gets the batch field rules.
	 */
	private void saveValidation(Set<PurchaseReturnOrderFile> purchaseReturnOrderFiles, PurchaseReturnOrder purchaseReturnOrder) {
		Validate.notNull(purchaseReturnOrder, "传入的采购退单信息不能为空");
		if (CollectionUtils.isEmpty(purchaseReturnOrderFiles)) {
			return;
		}
		for (PurchaseReturnOrderFile purchaseReturnOrderFile : purchaseReturnOrderFiles) {
			this.bascicsValidation(purchaseReturnOrderFile);
		}
	}

	/**
	 * Relative path and both file names are required; extend1 to extend7 and relative path must be
	 * under 255 characters, and the file names under 128. Tenant code is neither required nor
	 * length-checked here.
	 */
	private void bascicsValidation(PurchaseReturnOrderFile purchaseReturnOrderFile) {
		//租户编号在后面添加，可以不验证
		Validate.notBlank(purchaseReturnOrderFile.getRelativePath(), "修改信息时，相对路径不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getFileName(), "修改信息时，原始文件名不能为空！");
		Validate.notBlank(purchaseReturnOrderFile.getReFileName(), "修改信息时，重命名后的文件名不能为空！");
		Validate.isTrue(purchaseReturnOrderFile.getExtend1() == null || purchaseReturnOrderFile.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend2() == null || purchaseReturnOrderFile.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend3() == null || purchaseReturnOrderFile.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend4() == null || purchaseReturnOrderFile.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend5() == null || purchaseReturnOrderFile.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend6() == null || purchaseReturnOrderFile.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getExtend7() == null || purchaseReturnOrderFile.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getRelativePath() == null || purchaseReturnOrderFile.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getFileName() == null || purchaseReturnOrderFile.getFileName().length() < 128, "原始文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
		Validate.isTrue(purchaseReturnOrderFile.getReFileName() == null || purchaseReturnOrderFile.getReFileName().length() < 128, "重命名后的文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
	}

	/**
	 * Copies the editable fields from the incoming file onto the stored row and refreshes modify
	 * account and time. Create data, id and tenant code are left unchanged.
	 */
	private void basicsUpdate(PurchaseReturnOrderFile dbPurchaseReturnOrderFile, PurchaseReturnOrderFile purchaseReturnOrderFile) {
		Date now = new Date();
		dbPurchaseReturnOrderFile.setModifyAccount(SecurityUtils.getUserAccount());
		dbPurchaseReturnOrderFile.setModifyTime(now);
		dbPurchaseReturnOrderFile.setExtend1(purchaseReturnOrderFile.getExtend1());
		dbPurchaseReturnOrderFile.setExtend2(purchaseReturnOrderFile.getExtend2());
		dbPurchaseReturnOrderFile.setExtend3(purchaseReturnOrderFile.getExtend3());
		dbPurchaseReturnOrderFile.setExtend4(purchaseReturnOrderFile.getExtend4());
		dbPurchaseReturnOrderFile.setExtend5(purchaseReturnOrderFile.getExtend5());
		dbPurchaseReturnOrderFile.setExtend6(purchaseReturnOrderFile.getExtend6());
		dbPurchaseReturnOrderFile.setExtend7(purchaseReturnOrderFile.getExtend7());
		dbPurchaseReturnOrderFile.setExtend8(purchaseReturnOrderFile.getExtend8());
		dbPurchaseReturnOrderFile.setExtend9(purchaseReturnOrderFile.getExtend9());
		dbPurchaseReturnOrderFile.setExtend10(purchaseReturnOrderFile.getExtend10());
		dbPurchaseReturnOrderFile.setExtend11(purchaseReturnOrderFile.getExtend11());
		dbPurchaseReturnOrderFile.setRelativePath(purchaseReturnOrderFile.getRelativePath());
		dbPurchaseReturnOrderFile.setFileName(purchaseReturnOrderFile.getFileName());
		dbPurchaseReturnOrderFile.setReFileName(purchaseReturnOrderFile.getReFileName());
		// The owner comes from the incoming file, not from the order passed to save, so an
		// incoming file that names another order, or none, changes the stored row's owner.
		dbPurchaseReturnOrderFile.setPurchaseReturnOrder(purchaseReturnOrderFile.getPurchaseReturnOrder());
	}
}
