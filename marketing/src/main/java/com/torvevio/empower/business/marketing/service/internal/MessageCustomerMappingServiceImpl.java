/*
 * Creates, looks up and deletes the links between a marketing message and the customers or
 * customer scopes it is sent to, storing them through the mapping repository. Every create goes
 * through createForm, which stamps the current tenant, runs createValidation and saves. save
 * replaces a message's whole set of links by deleting the old rows and creating each new one
 * inside one transaction.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.marketing.common.enums.SendCustomerType;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.MessageCustomerMapping;
import com.torvevio.empower.business.marketing.repository.MessageCustomerMappingRepository;
import com.torvevio.empower.business.marketing.service.MessageCustomerMappingService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 营销短信与客户的关联模型 Service实现
 *
 */
@Service("MessageCustomerMappingServiceImpl")
public class MessageCustomerMappingServiceImpl implements MessageCustomerMappingService {

	@Autowired
	private MessageCustomerMappingRepository messageCustomerMappingRepository;

	@Override
	@Transactional
	public MessageCustomerMapping create(MessageCustomerMapping messageCustomerMapping) {
		return this.createForm(messageCustomerMapping);
	}

	@Override
	@Transactional
	public MessageCustomerMapping createForm(MessageCustomerMapping messageCustomerMapping) {
		// The tenant code is always overwritten from the current tenant context, so any value the
		// caller set is lost. Validation runs after this, so a missing tenant context fails the
		// notBlank check below.
		String tenantCode = TenantUtils.getTenantCode();
		messageCustomerMapping.setTenantCode(tenantCode);
		this.createValidation(messageCustomerMapping);
		this.messageCustomerMappingRepository.save(messageCustomerMapping);
		return messageCustomerMapping;
	}

	private void createValidation(MessageCustomerMapping messageCustomerMapping) {
		Validate.notNull(messageCustomerMapping, "进行当前操作时，信息对象必须传入!!");
		// A new record must arrive without an id; setting it to null afterwards turns a blank but
		// non-empty id, such as whitespace, into null before saving.
		Validate.isTrue(StringUtils.isBlank(messageCustomerMapping.getId()),
				"添加信息时，当期信息的数据编号（主键）不能有值！");
		messageCustomerMapping.setId(null);
		Validate.notBlank(messageCustomerMapping.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notNull(messageCustomerMapping.getSendCustomerType(), "添加信息时，发送客户类型 1客户范围 2指定客户不能为空！");
			
		// The length limits are strict: a 255-character tenant code fails and 254 passes. Null
		// fields skip the length check.
		Validate.isTrue(messageCustomerMapping.getTenantCode() == null ||  messageCustomerMapping.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(messageCustomerMapping.getCustomerCode() == null ||  messageCustomerMapping.getCustomerCode().length() < 64, "客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(messageCustomerMapping.getCustomerScopeTypeCode() == null ||  messageCustomerMapping.getCustomerScopeTypeCode().length() < 255, "客户范围类型编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		
	}

	@Override
	public Set<MessageCustomerMapping> findDetailsByMarketingMessage(String marketingMessage) {
		// A blank key returns an empty mutable set without querying the repository.
		if (StringUtils.isBlank(marketingMessage)) {
			return Sets.newHashSet();
		}
		return this.messageCustomerMappingRepository.findDetailsByMarketingMessage(marketingMessage);
	}

	@Override
	public MessageCustomerMapping findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.messageCustomerMappingRepository.findDetailsById(id);
	}

	@Override
	public MessageCustomerMapping findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return this.messageCustomerMappingRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		// Deleting an unknown id does nothing; only a blank id throws.
		MessageCustomerMapping current = this.findById(id);
		if (current != null) {
			this.messageCustomerMappingRepository.delete(current);
		}
	}

	@Override
	@Transactional
	public void save(MarketingMessage marketingMessage, Set<MessageCustomerMapping> messageCustomerMappings) {
		Validate.notNull(marketingMessage, "进行当前操作时，信息对象必须传入!");
		Validate.isTrue(!CollectionUtils.isEmpty(messageCustomerMappings),
				"进行当前操作时，营销短信与客户的关联模型必须传入!");
		
		// When the message has no id yet, nothing is deleted or saved and the call returns
		// quietly. With an id, the existing links are removed first, so the given set fully
		// replaces them.
		if (StringUtils.isNotBlank(marketingMessage.getId())) {
			this.messageCustomerMappingRepository.deleteByMessageId(marketingMessage.getId());
			for (MessageCustomerMapping messageCustomerMapping : messageCustomerMappings) {
				messageCustomerMapping.setMarketingMessage(marketingMessage);
				Validate.notNull(messageCustomerMapping.getSendCustomerType(), "保存客户短信关联信息时,发送客户类型不能为空");
				// Whether a scope code is required depends on the parent message's send type, not
				// the mapping's own, though each mapping must still carry a type.
				if (SendCustomerType.CUSTOMER_SCOPE.getType().equals(marketingMessage.getSendCustomerType())) {
					Validate.notBlank(messageCustomerMapping.getCustomerScopeTypeCode(), "保存的发送客户类型为客户范围时 客户范围类型编码不能为空!");
				}
				// createForm rejects any mapping that already has an id, so re-saving loaded
				// mappings fails here after the delete. The thrown exception is unchecked, so the
				// transaction undoes the whole replacement.
				this.createForm(messageCustomerMapping);
			}
		}
	}

}
