/*
 * Records marketing SMS recharges in the database and keeps a per-tenant balance in a shared Redis
 * map named tenantCode:smsMsgInfoMap, under keys for the total recharged and the remaining count.
 * The cache is filled lazily from the database, as the recharge sum minus the usage sum, either by
 * checkSurplusNum or by create on a tenant's first recharge. Later recharges add to the balance
 * and replenishSmsNums subtracts from it. Writes to the balance take a per-tenant Redis lock built
 * from SMS_MSG_LOCK_KEY plus the tenant code. They use compare-and-replace, so a value that
 * changed after it was read is not overwritten.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.marketing.entity.MessageRechargeRecord;
import com.torvevio.empower.business.marketing.repository.MessageRechargeRecordRepository;
import com.torvevio.empower.business.marketing.repository.MessageUsageRecordRepository;
import com.torvevio.empower.business.marketing.service.MessageRechargeRecordService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.redisson.api.RMap;
import org.redisson.api.RTransaction;
import org.redisson.api.RedissonClient;
import org.redisson.api.TransactionOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 营销短信充值记录Service实现
 * 
 *
 */
@Service
public class MessageRechargeRecordServiceImpl implements MessageRechargeRecordService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MessageRechargeRecordServiceImpl.class);

	@Autowired
	private MessageRechargeRecordRepository messageRechargeRecordRepository;
	@Autowired
	private RedissonClient redissonClient;
	@Autowired
	private RedisMutexService redisMutexService;

	@Autowired
	private MessageUsageRecordRepository messageUsageRecordRepository;
	
	/**
	 * Prefix for the per-tenant mutex. The same key guards recharges, deductions and cache
	 * loading, so these steps take turns for each tenant.
	 */
	private static final String SMS_MSG_LOCK_KEY = "tenantCode:smsMsgLock:";
	
	@Override
	@Transactional
	public MessageRechargeRecord create(MessageRechargeRecord rechargeRecord) {
		
		Validate.notNull(rechargeRecord, "创建时，充值记录不能为空");
		Validate.notBlank(rechargeRecord.getTenantCode(), "租户编码不能为空");
		Validate.isTrue(rechargeRecord.getRechargeQuantity() != null && rechargeRecord.getRechargeQuantity() > 0, "创建时，充值数量必须传入");
		
		Date now = new Date();
		String account = SecurityUtils.getUserAccount();
		rechargeRecord.setCreateTime(now);
		rechargeRecord.setModifyTime(now);
		rechargeRecord.setCreateAccount(account);
		rechargeRecord.setModifyAccount(account);
		
		// Flushing makes the new record part of the database sum that updateRechargeInfo reads
		// when the cache is still empty. The first recharge is therefore counted there rather than
		// added twice.
		this.messageRechargeRecordRepository.saveAndFlush(rechargeRecord);
		
		// A cache failure surfaces as IllegalArgumentException, an unchecked exception, so the
		// transaction rolls back and the record just saved is not kept.
		this.initRechargeRecordCache(rechargeRecord);
		return rechargeRecord;
	}

	@Override
	public int sumByTenantCode(String code) {
		Validate.notBlank(code, "租户编码不能为空！");
		return this.messageRechargeRecordRepository.sumByTenantCode(code);
	}

	@Override
	public Set<MessageRechargeRecord> findByTenantCode(String code) {
		if(StringUtils.isBlank(code)) {
			return Sets.newHashSet();
		}
		return this.messageRechargeRecordRepository.findByTenantCode(code);
	}

	@Override
	public boolean replenishSmsNums(String tenantCode, Integer nums) {
		Validate.notBlank(tenantCode,"租户编码不能为空");
		Validate.isTrue(nums != null,"扣减或回补量不能为空");
		String lockKey = StringUtils.join(SMS_MSG_LOCK_KEY, tenantCode);
		boolean redisLock = false;
		
		try {
			// 通过lock API 获取锁
			redisLock = this.redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 3, 3);
			Validate.isTrue(redisLock, "最大程度获取redis【%s】锁失败", lockKey);

			//检查余量是否足够
			boolean checkStatus = this.checkSurplusNum(tenantCode, nums);
			Validate.isTrue(checkStatus, "租户【%s】短信余量不足", tenantCode);
			
			//该租户的-短信-充值信息
	       	RMap<String, Integer> smsInfoMap = redissonClient.getMap("tenantCode:smsMsgInfoMap"); 
	       	//该租户的剩余营销短信量
	       	String surplusNumKey = StringUtils.join("tenantCode:surplusNum:", tenantCode);
	       	Integer surplusNum = smsInfoMap.get(surplusNumKey);
	       	// The write happens only if the cached value still equals the value just read.
	       	// Otherwise nothing changes and the call fails.
	       	boolean replaced = smsInfoMap.replace(surplusNumKey, surplusNum, surplusNum - nums);
	       	Validate.isTrue(replaced, "租户【%s】短信余量已变更，扣减或回补未生效", tenantCode);
		} catch (Exception e) {
			String errorMsg = String.format("租户【%s】短信数量扣减或回补异常:" + e.getMessage(), tenantCode);
			LOGGER.error(errorMsg);
			throw new IllegalArgumentException(errorMsg);
		} finally {
			// Unlock only when the lock was obtained; if tryLock threw or returned false there is
			// nothing to release.
			if(redisLock) {
				redisMutexService.unlock(lockKey);
			}
			
		}
		
		return true;
	}
	
	@Override
	public JSONObject findSmsNumInfoByTenantCode(String tenantCode) {
		//该租户的剩余营销短信量
    	if(StringUtils.isBlank(tenantCode)) {
    		return this.initSmsNumInfo();
    	}
       	RMap<String, Integer> smsInfoMap = redissonClient.getMap("tenantCode:smsMsgInfoMap"); 
       	//该租户的剩余营销短信量
       	Integer surplusNum = smsInfoMap.get(StringUtils.join("tenantCode:surplusNum:", tenantCode));
       	// A tenant with no cached balance gets all zeros; this read never loads the cache from the
       	// database.
       	if(surplusNum == null) {
       		return this.initSmsNumInfo();
       	}

       	// The one-day and seven-day counts come from usage records in the database, not from
       	// Redis.
       	int oneDayNum = this.messageUsageRecordRepository.sumByOneDayRecords(tenantCode);
       	int sevenDayNum = this.messageUsageRecordRepository.sumBySevenDayRecords(tenantCode);
       	
       	JSONObject json = new JSONObject();
       	json.put("surplusNum", surplusNum);
       	json.put("oneDayNum", oneDayNum);
       	json.put("sevenDayNum", sevenDayNum);
  		return json;
	}

	private JSONObject initSmsNumInfo() {
		JSONObject json = new JSONObject();
       	json.put("surplusNum", 0);
       	json.put("oneDayNum", 0);
       	json.put("sevenDayNum", 0);
  		return json;
	}
	
	@Override
	public boolean checkSurplusNum(String tenantCode, Integer nums) {
		Validate.notBlank(tenantCode, "传入的租户编码不能为空");
		Validate.notNull(nums, "待验证短信数量不能为空");
		//该租户的-短信-充值信息
       	RMap<String, Integer> smsInfoMap = redissonClient.getMap("tenantCode:smsMsgInfoMap");
       	String totalKey = StringUtils.join("tenantCode:totalRechargeNum:", tenantCode);
       	String surplusKey = StringUtils.join("tenantCode:surplusNum:", tenantCode);
       	//该租户的剩余营销短信量
       	Integer surplusNum = smsInfoMap.get(surplusKey);
       	// redis 中无数据  取  查询数据库
       	if(surplusNum == null) {
       		// On a cache miss the balance is rebuilt: 500 recharged and 120 used gives 380
       		// remaining, so a check for 400 returns false. The load runs whether or not the lock
       		// was obtained; tryLock only decides whether unlock is called.
       		String lockKey = StringUtils.join(SMS_MSG_LOCK_KEY, tenantCode);
    		boolean tryLock = this.redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 3, 3);
    		try {
	       	int dbTotalNum = this.messageRechargeRecordRepository.sumByTenantCode(tenantCode);
	       	// 充值数量为 0 时  直接抛异常
	       	Validate.isTrue(dbTotalNum > 0, "当前租户【%s】短信余量为0，请及时充值", tenantCode);
	       	int dbHasSendNum = messageUsageRecordRepository.sumByTenantCode(tenantCode);
	       	//设置为剩余数量
	       	surplusNum = dbTotalNum - dbHasSendNum;
	       	smsInfoMap.put(totalKey, dbTotalNum);
	       	smsInfoMap.put(surplusKey, surplusNum);
    		} catch (Exception e) {
    			String errorMsg = String.format("租户【%s】短信余量验证异常：" + e.getMessage(), tenantCode);
    			LOGGER.error(errorMsg);
    			throw new IllegalArgumentException(errorMsg);
    		} finally {
    			if(tryLock) {
    				redisMutexService.unlock(lockKey);
    			}
    		}
       	}

       	Validate.notNull(surplusNum, "租户【%s】短信余量信息未能获取到", tenantCode);
		// Equality passes: 380 remaining with nums 380 returns true.
		return surplusNum >= nums;
	}

	private void initRechargeRecordCache(MessageRechargeRecord rechargeRecord) {
		//初始此租户短信剩余余量缓存
		String tenantCode = rechargeRecord.getTenantCode();
		String lockKey = StringUtils.join(SMS_MSG_LOCK_KEY, tenantCode);
		//RedissonClient实现事务提交
		RTransaction rTransaction = redissonClient.createTransaction(TransactionOptions.defaults().timeout(9, TimeUnit.SECONDS));
		boolean tryLock = false;
		try {
			// 通过lock API 获取锁
			tryLock = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 3);
			//修改缓存redis
			this.updateRechargeInfo(tenantCode,tryLock,lockKey,rechargeRecord);
			//事务 提交命令
			rTransaction.commit();
		} catch (Exception e) {
			//事务回滚
			rTransaction.rollback();
			String errorMsg = "租户短信使用量信息初始化失败：" + e.getMessage();
			LOGGER.error(errorMsg);
			throw new IllegalArgumentException(errorMsg);
		}finally {
			if(tryLock) {
				redisMutexService.unlock(lockKey);
			}
		}
	}

	
	/**
	 * Adds the recharge quantity to both cached counts, or rebuilds them from the database,
	 * depending on whether the cache exists and the lock is held. The results of replace are
	 * ignored, so a value that changed since it was read stays as it is without an error.
	 */
	private void updateRechargeInfo(String tenantCode,boolean tryLock,String lockKey,MessageRechargeRecord rechargeRecord) {
		String totalKey = StringUtils.join("tenantCode:totalRechargeNum:", tenantCode);
		String surplusKey = StringUtils.join("tenantCode:surplusNum:", tenantCode);
		//该租户的-短信-充值信息
       	RMap<String, Integer> smsInfoMap = redissonClient.getMap("tenantCode:smsMsgInfoMap");
       	Integer total = smsInfoMap.get(totalKey);
       	Integer surplus = smsInfoMap.get(surplusKey);
       	//第一次充值  还没初始化redis
       	if(total == null) {
       		// The database sum already includes the just-flushed recharge, so this branch returns
       		// without adding the quantity: an earlier 300 plus a new 200, with 50 used, stores 500
       		// and 450.
       		int dbTotalNum = messageRechargeRecordRepository.sumByTenantCode(tenantCode);
       		int dbHasSendNum = messageUsageRecordRepository.sumByTenantCode(tenantCode);
       		smsInfoMap.put(totalKey, dbTotalNum);
       		smsInfoMap.put(surplusKey, dbTotalNum - dbHasSendNum);
       		return;
       	}
       	//已加锁 直接累加减
       	if(tryLock) {
       		// With the lock held, a total of 500 and a surplus of 450 plus a recharge of 100
       		// become 600 and 550.
       		smsInfoMap.replace(totalKey, total, total + rechargeRecord.getRechargeQuantity());
      		smsInfoMap.replace(surplusKey, surplus, surplus + rechargeRecord.getRechargeQuantity());
       	}else {
       		//第一次没有获取锁 再次获取锁 
       		tryLock = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 3, 3);
       		if(tryLock) {
       			try {
       			// The values are read again after locking, because the ones read earlier may have
       			// changed while waiting for the lock.
       			total = smsInfoMap.get(totalKey);
               	surplus = smsInfoMap.get(surplusKey);
           		smsInfoMap.replace(totalKey, total, total + rechargeRecord.getRechargeQuantity());
          		smsInfoMap.replace(surplusKey, surplus, surplus + rechargeRecord.getRechargeQuantity());
       			} finally {
       				redisMutexService.unlock(lockKey);
       			}
       		}else {
       			//重新获取数据
       			int dbTotalNum = messageRechargeRecordRepository.sumByTenantCode(tenantCode);
               	int dbHasSendNum = messageUsageRecordRepository.sumByTenantCode(tenantCode);
       			smsInfoMap.replace(totalKey, total, dbTotalNum);
          		smsInfoMap.replace(surplusKey, surplus, dbTotalNum - dbHasSendNum);
       		}
       	}
	}

}
