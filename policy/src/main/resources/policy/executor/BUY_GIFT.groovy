// 买赠：每购买 buyNumber 件，按政策设定的赠品数量赠送一次
def compose = binding.hasVariable('_pre_total_amount')
def number = compose ? _pre_surplus_total_number : _pre_surplus_number
int times = (int) (number / buyNumber)
if (times > 0 && binding.hasVariable('_last_gifts')) {
    _last_gifts.each { gift -> gift.quantity = times * gifts[gift.specificationCode].giftQuantity }
    def surplusNumber = number - times * buyNumber
    if (compose) {
        _last_surplus_total_number = surplusNumber
        _last_surplus_total_amount = _pre_surplus_total_amount * surplusNumber / number
    } else {
        _last_surplus_number = surplusNumber
        _last_surplus_total = surplusNumber * _pre_surplus_price
    }
}
