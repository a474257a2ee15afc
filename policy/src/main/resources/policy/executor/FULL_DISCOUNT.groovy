// 满折：参与金额达到 thresholdAmount 时，按 discountRate（如0.9为九折）计算
if (binding.hasVariable('_pre_total_amount')) {
    if (_pre_surplus_total_amount >= thresholdAmount) {
        _last_total_amount = _pre_total_amount - _pre_surplus_total_amount * (1 - discountRate)
        _last_surplus_total_amount = 0f
        _last_surplus_total_number = 0f
    }
} else if (_pre_surplus_total >= thresholdAmount) {
    _last_subtotal = _pre_subtotal - _pre_surplus_total * (1 - discountRate)
    _last_price = _last_subtotal / _pre_number
    _last_surplus_number = 0f
    _last_surplus_total = 0f
}
