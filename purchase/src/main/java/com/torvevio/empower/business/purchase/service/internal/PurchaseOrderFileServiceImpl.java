/*
 * Service that stores and edits file records attached to a purchase order: single-record create,
 * update and delete with audit fields stamped from the current user account, lookups by id or by
 * order, and a bulk save that reconciles a submitted set with the rows stored for one order. The
 * single-record paths validate field rules and then write through the repository. The bulk save
 * validates every item, loads the order's stored rows, and hands both sets with the id as key to
 * the toolkit's collectionDiscrepancy, which fills three empty sets. It then deletes, updates and
 * inserts from those sets in that order. Beyond the two injected beans no state is shared between
 * calls.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderFile;
import com.torvevio.empower.business.purchase.repository.PurchaseOrderFileRepository;
import com.torvevio.empower.business.purchase.service.PurchaseOrderFileService;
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
 * 
 * @description 采购单文件服务实现类
 *
 */
@Service("PurchaseOrderFileServiceImpl")
public class PurchaseOrderFileServiceImpl implements PurchaseOrderFileService {

	/**
	 * Toolkit bean used only by save, to split submitted and stored files into delete, update and
	 * create sets.
	 */
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	
    /**
     * Repository behind every read and write in this class.
     */
    @Autowired
    private PurchaseOrderFileRepository purchaseOrderFileRepository;

    /**
     * Delegates to createForm; the call is made on this, so it runs inside this method's
     * transaction.
     */
    @Override
    @Transactional
	public PurchaseOrderFile create(PurchaseOrderFile purchaseOrderFile) {
        return createForm(purchaseOrderFile);
    }

    @Override
    @Transactional
	public PurchaseOrderFile createForm(PurchaseOrderFile purchaseOrderFile) {
        // A single Date is used so the create and modify times of a new record are identical.
        Date now = new Date();
        
        // Audit fields are overwritten whatever the caller sent, and they are set before
        // validation runs.
        purchaseOrderFile.setCreateAccount(SecurityUtils.getUserAccount());
        purchaseOrderFile.setCreateTime(now);
        purchaseOrderFile.setModifyAccount(SecurityUtils.getUserAccount());
        purchaseOrderFile.setModifyTime(now);

        // Any failed rule throws before the save, so nothing is written for invalid input.
        this.createValidation(purchaseOrderFile);
        
        // The argument itself is returned, not the value save returns; the repository is expected
        // to assign its id.
        purchaseOrderFileRepository.save(purchaseOrderFile);

		return purchaseOrderFile;
	}

    /**
     * Rules for a new record: the id must be blank, and tenant code, relative path, original and
     * renamed file names are required. Lengths are checked strictly below the limit, so a
     * 255-character extend1 is rejected and 254 passes. Only extend1 to extend7 are
     * length-checked.
     */
    private void createValidation(PurchaseOrderFile purchaseOrderFile){
        Validate.notNull(purchaseOrderFile, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(purchaseOrderFile.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // An id of only whitespace passes the blank check above and is replaced here by null, so
        // the record is stored as new.
        purchaseOrderFile.setId(null);
        Validate.notBlank(purchaseOrderFile.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(purchaseOrderFile.getRelativePath(), "添加信息时，相对路径不能为空！");
        Validate.notBlank(purchaseOrderFile.getFileName(), "添加信息时，原始文件名不能为空！");
        Validate.notBlank(purchaseOrderFile.getReFileName(), "添加信息时，重命名后的文件名不能为空！");
        Validate.isTrue(purchaseOrderFile.getExtend1() == null || purchaseOrderFile.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend2() == null || purchaseOrderFile.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend3() == null || purchaseOrderFile.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend4() == null || purchaseOrderFile.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend5() == null || purchaseOrderFile.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend6() == null || purchaseOrderFile.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend7() == null || purchaseOrderFile.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Tenant code and relative path share the 255 limit with the extend fields.
        Validate.isTrue(purchaseOrderFile.getTenantCode() == null || purchaseOrderFile.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getRelativePath() == null || purchaseOrderFile.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        // File names are limited to fewer than 128 characters, e.g. a 128-character name fails.
        Validate.isTrue(purchaseOrderFile.getFileName() == null || purchaseOrderFile.getFileName().length() < 128, "原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseOrderFile.getReFileName() == null || purchaseOrderFile.getReFileName().length() < 128, "重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

    /**
     * Delegates to updateForm inside this method's transaction.
     */
    @Override
    @Transactional
	public PurchaseOrderFile update(PurchaseOrderFile purchaseOrderFile) {
        return updateForm(purchaseOrderFile);
    }
    
    @Override
    @Transactional
	public PurchaseOrderFile updateForm(PurchaseOrderFile purchaseOrderFile) {
        // Validation happens before the lookup, so an invalid form fails without touching the
        // database.
        this.updateValidation(purchaseOrderFile);
        
        String currentId = purchaseOrderFile.getId();
        // Loads the stored record by the submitted id; the submitted object is only a source of
        // values.
        Optional<PurchaseOrderFile> op_currentPurchaseOrderFile = purchaseOrderFileRepository.findById(currentId);
        PurchaseOrderFile currentPurchaseOrderFile = op_currentPurchaseOrderFile.orElse(null);
        // A missing record makes Validate.notNull throw a NullPointerException with this message,
        // so updates never create rows.
        currentPurchaseOrderFile = Validate.notNull(currentPurchaseOrderFile, "未发现指定的原始模型对象信");
        
        Date now = new Date();
        
        // Each editable field is copied as is, so a null in the submitted object clears the stored
        // value, including purchaseOrder. Create account and create time are kept.
        currentPurchaseOrderFile.setModifyAccount(SecurityUtils.getUserAccount());
        currentPurchaseOrderFile.setModifyTime(now);
        currentPurchaseOrderFile.setExtend1(purchaseOrderFile.getExtend1());
        currentPurchaseOrderFile.setExtend2(purchaseOrderFile.getExtend2());
        currentPurchaseOrderFile.setExtend3(purchaseOrderFile.getExtend3());
        currentPurchaseOrderFile.setExtend4(purchaseOrderFile.getExtend4());
        currentPurchaseOrderFile.setExtend5(purchaseOrderFile.getExtend5());
        currentPurchaseOrderFile.setExtend6(purchaseOrderFile.getExtend6());
        currentPurchaseOrderFile.setExtend7(purchaseOrderFile.getExtend7());
        currentPurchaseOrderFile.setExtend8(purchaseOrderFile.getExtend8());
        currentPurchaseOrderFile.setExtend9(purchaseOrderFile.getExtend9());
        currentPurchaseOrderFile.setExtend10(purchaseOrderFile.getExtend10());
        currentPurchaseOrderFile.setExtend11(purchaseOrderFile.getExtend11());
        currentPurchaseOrderFile.setTenantCode(purchaseOrderFile.getTenantCode());
        currentPurchaseOrderFile.setRelativePath(purchaseOrderFile.getRelativePath());
        currentPurchaseOrderFile.setFileName(purchaseOrderFile.getFileName());
        currentPurchaseOrderFile.setReFileName(purchaseOrderFile.getReFileName());
        currentPurchaseOrderFile.setPurchaseOrder(purchaseOrderFile.getPurchaseOrder());
        // saveAndFlush pushes the change to the database immediately rather than at commit.
        purchaseOrderFileRepository.saveAndFlush(currentPurchaseOrderFile);
        

		return currentPurchaseOrderFile;
	}
    
    /**
     * Same field rules as createValidation, minus the null-object and id checks; messages say
     * modify instead of add.
     */
    private void updateValidation(PurchaseOrderFile purchaseOrderFile){
    	 Validate.notBlank(purchaseOrderFile.getTenantCode(), "修改信息时，租户编号不能为空！");
         Validate.notBlank(purchaseOrderFile.getRelativePath(), "修改信息时，相对路径不能为空！");
         Validate.notBlank(purchaseOrderFile.getFileName(), "修改信息时，原始文件名不能为空！");
         Validate.notBlank(purchaseOrderFile.getReFileName(), "修改信息时，重命名后的文件名不能为空！");
         Validate.isTrue(purchaseOrderFile.getExtend1() == null || purchaseOrderFile.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getExtend2() == null || purchaseOrderFile.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getExtend3() == null || purchaseOrderFile.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getExtend4() == null || purchaseOrderFile.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getExtend5() == null || purchaseOrderFile.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getExtend6() == null || purchaseOrderFile.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getExtend7() == null || purchaseOrderFile.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getTenantCode() == null || purchaseOrderFile.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getRelativePath() == null || purchaseOrderFile.getRelativePath().length() < 255, "相对路径,在进行修改时填入值超过了限定长度(255)，请检查!");
         Validate.isTrue(purchaseOrderFile.getFileName() == null || purchaseOrderFile.getFileName().length() < 128, "原始文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
         Validate.isTrue(purchaseOrderFile.getReFileName() == null || purchaseOrderFile.getReFileName().length() < 128, "重命名后的文件名,在进行修改时填入值超过了限定长度(128)，请检查!");
    }
    
    /**
     * 根据当前单据的编码区查找采购单文件实体对象<br/>
     *
     * @param purchaseOrder 采购单主键
     * @return 根据主键对象对应的一对多数据集合
     */ 
    @Override
	public Set<PurchaseOrderFile> findDetailsByPurchaseOrder(String purchaseOrder) {
    	// A blank key returns a new empty mutable set without querying.
    	if(StringUtils.isBlank(purchaseOrder)){
            return Sets.newHashSet();
        }
        
        return purchaseOrderFileRepository.findDetailsByPurchaseOrder(purchaseOrder);
	}
    
    /**
     * Returns the repository's detail lookup for the id, or null for a blank id without querying.
     */
    @Override
    public PurchaseOrderFile findDetailsById(String id){
    	if(StringUtils.isBlank(id)){
    		return null;
    	}
    	return purchaseOrderFileRepository.findDetailsById(id);
    }

    /**
	 * 根据主键获取某个具体的采购单文件实体对象<br/>
	 * 
	 * @param id 主键
	 * @return 根据主键对象对应的实体对象
	 */
    @Override
	public PurchaseOrderFile findById(String id) {
		// Blank id gives null instead of a query.
		if (StringUtils.isBlank(id)) {
            return null;
        }
        
        // A missing row gives null, not an exception.
        return purchaseOrderFileRepository.findById(id).orElse(null);
	}

	@Override
    @Transactional
	public void deleteById(String id) {
        // A blank id throws, but an unknown id is ignored and nothing is deleted.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PurchaseOrderFile current = this.findById(id);
        
        if (current != null) {
            purchaseOrderFileRepository.delete(current);
        }
	}
    
    /**
     * Reconciles the files of one order: stored rows absent from the submitted set are deleted,
     * matching ones updated, new ones inserted, all in one transaction.
     */
    @Transactional
    @Override
	public void save(Set<PurchaseOrderFile> purchaseOrderFiles, PurchaseOrder purchaseOrder) {
    	//数据筛选验证
    	this.saveValidation(purchaseOrderFiles, purchaseOrder);
        
        // After validation a null set becomes an empty one so the stream and comparison below have
        // something to work on.
        purchaseOrderFiles = ObjectUtils.defaultIfNull(purchaseOrderFiles, Sets.<PurchaseOrderFile>newHashSet());
        Set<PurchaseOrderFile> deletes = Sets.newHashSet();
        Set<PurchaseOrderFile> updates = Sets.newHashSet();
        Set<PurchaseOrderFile> creates = Sets.newHashSet();
        // Index of submitted items by id; with duplicate ids the later element wins. Items without
        // an id share the null key, but the map is read only for updates.
        Map<String, PurchaseOrderFile> purchaseOrderFileMap = purchaseOrderFiles.stream().collect(Collectors.toMap(uuidEntity -> uuidEntity.getId(), v->v, (v1, v2) -> v2));
        
        // Stored rows currently linked to this order, the other side of the comparison.
        Set<PurchaseOrderFile> dbPurchaseOrderFiles = purchaseOrderFileRepository.findByPurchaseOrderId(purchaseOrder.getId());
        
        // Rows are matched by id; the three result sets are filled by the toolkit call, not by
        // code here.
        nebulaToolkitService.collectionDiscrepancy(
                 purchaseOrderFiles
                    , dbPurchaseOrderFiles
                    , uuidEntity -> uuidEntity.getId()
                    , deletes
                    , updates
                    , creates
                );
        
        // Batch delete is skipped when there is nothing to remove.
        if (!CollectionUtils.isEmpty(deletes)) {
        	purchaseOrderFileRepository.deleteInBatch(deletes);;
        }
        
        // Each update element is treated as the stored entity; its submitted counterpart is looked
        // up by id and its values copied in.
        for (PurchaseOrderFile update : updates) {
        	PurchaseOrderFile purchaseOrderFile = purchaseOrderFileMap.get(update.getId());
        	 //进行update对象的数据拷贝
            this.basicsUpdate(update, purchaseOrderFile);
            
             //执行数据的更新操作
        	purchaseOrderFileRepository.saveAndFlush(update);
        }
        
        // One timestamp and one account are shared by all rows inserted in this call.
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        
        for (PurchaseOrderFile create : creates) {
        	create.setCreateAccount(userAccount);
        	create.setCreateTime(now);
        	create.setModifyAccount(userAccount);
        	create.setModifyTime(now);
        	// New rows are bound to the order passed in, whatever order the submitted item
        	// carried.
        	create.setPurchaseOrder(purchaseOrder);
        	
        	//使用当前上下文的租户编号
        	create.setTenantCode(TenantUtils.getTenantCode());
        	// Clearing the id makes each item an insert even if it arrived with an id that matched
        	// no stored row.
        	create.setId(null);
        	purchaseOrderFileRepository.saveAndFlush(create);
        }

	}
    
    /**
     * Copies editable fields from the submitted file onto the stored one and refreshes modify
     * audit fields. Unlike updateForm, tenant code is not copied; purchaseOrder is copied, so a
     * null there clears the link.
     */
    private void basicsUpdate(PurchaseOrderFile dbPurchaseOrderFile, PurchaseOrderFile purchaseOrderFile) {
    	Date now = new Date();
    	dbPurchaseOrderFile.setModifyAccount(SecurityUtils.getUserAccount());
    	dbPurchaseOrderFile.setModifyTime(now);
    	dbPurchaseOrderFile.setExtend1(purchaseOrderFile.getExtend1());
        dbPurchaseOrderFile.setExtend2(purchaseOrderFile.getExtend2());
        dbPurchaseOrderFile.setExtend3(purchaseOrderFile.getExtend3());
        dbPurchaseOrderFile.setExtend4(purchaseOrderFile.getExtend4());
        dbPurchaseOrderFile.setExtend5(purchaseOrderFile.getExtend5());
        dbPurchaseOrderFile.setExtend6(purchaseOrderFile.getExtend6());
        dbPurchaseOrderFile.setExtend7(purchaseOrderFile.getExtend7());
        dbPurchaseOrderFile.setExtend8(purchaseOrderFile.getExtend8());
        dbPurchaseOrderFile.setExtend9(purchaseOrderFile.getExtend9());
        dbPurchaseOrderFile.setExtend10(purchaseOrderFile.getExtend10());
        dbPurchaseOrderFile.setExtend11(purchaseOrderFile.getExtend11());
        dbPurchaseOrderFile.setRelativePath(purchaseOrderFile.getRelativePath());
        dbPurchaseOrderFile.setFileName(purchaseOrderFile.getFileName());
        dbPurchaseOrderFile.setReFileName(purchaseOrderFile.getReFileName());
        dbPurchaseOrderFile.setPurchaseOrder(purchaseOrderFile.getPurchaseOrder());
    }
    
    /**
     * The order is required, while a null or empty file set passes and leads to an empty submitted
     * set in save.
     */
    private void saveValidation(Set<PurchaseOrderFile> purchaseOrderFiles, PurchaseOrder purchaseOrder){
    	
    	Validate.notNull(purchaseOrder, "传入的供应商信息不能为空");
        if(CollectionUtils.isEmpty(purchaseOrderFiles)){
        	return ;
        }
        //验证
        for(PurchaseOrderFile purchaseOrderFile : purchaseOrderFiles){
        	//统一验证
            this.bascicsValidation(purchaseOrderFile);
        }
        
    }
    
	/**
	 * Per-item rules for save: relative path and both file names required with the same length
	 * limits as create. Tenant code and id are not checked, since save sets tenant code itself and
	 * uses ids to match stored rows.
	 */
	private void bascicsValidation(PurchaseOrderFile purchaseOrderFile) {
		Validate.notNull(purchaseOrderFile, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(purchaseOrderFile.getRelativePath(), "添加信息时，相对路径不能为空！");
        Validate.notBlank(purchaseOrderFile.getFileName(), "添加信息时，原始文件名不能为空！");
        Validate.notBlank(purchaseOrderFile.getReFileName(), "添加信息时，重命名后的文件名不能为空！");
        Validate.isTrue(purchaseOrderFile.getExtend1() == null || purchaseOrderFile.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend2() == null || purchaseOrderFile.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend3() == null || purchaseOrderFile.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend4() == null || purchaseOrderFile.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend5() == null || purchaseOrderFile.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend6() == null || purchaseOrderFile.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getExtend7() == null || purchaseOrderFile.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getRelativePath() == null || purchaseOrderFile.getRelativePath().length() < 255, "相对路径,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrderFile.getFileName() == null || purchaseOrderFile.getFileName().length() < 128, "原始文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseOrderFile.getReFileName() == null || purchaseOrderFile.getReFileName().length() < 128, "重命名后的文件名,在进行添加时填入值超过了限定长度(128)，请检查!");
	
	}

}
