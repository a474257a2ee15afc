// 满赠：参与金额达到 thresholdAmount 时，按政策设定的赠品数量赠送
def compose = binding.hasVariable('_pre_total_amount')
def amount = compose ? _pre_surplus_total_amount : _pre_surplus_total
if (amount >= thresholdAmount && binding.hasVariable('_last_gifts')) {
    _last_gifts.each { gift -> gift.quantity = gifts[gift.specificationCode].giftQuantity }
    if (compose) {
        _last_surplus_total_amount = 0f
        _last_surplus_total_number = 0f
    } else {
        _last_surplus_number = 0f
        _last_surplus_total = 0f
    }
}
