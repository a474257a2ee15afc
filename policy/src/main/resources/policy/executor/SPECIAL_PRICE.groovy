// 特价：商品按设定的特价（大于0且低于原单价时）销售
// 组合计算时（存在 _pre_total_amount），按各商品特价重新计算总金额
if (binding.hasVariable('_pre_total_amount')) {
    def total = 0f
    for (int i = 0; i < _init_numbers.length; i++) {
        def price = (_init_specific_prices[i] > 0 && _init_specific_prices[i] < _init_prices[i]) ? _init_specific_prices[i] : _init_prices[i]
        total += _init_numbers[i] * price
    }
    _last_total_amount = total
    _last_surplus_total_amount = 0f
    _last_surplus_total_number = 0f
} else if (_init_specific_price > 0 && _init_specific_price < _pre_price) {
    _last_price = _init_specific_price
    _last_subtotal = _pre_number * _init_specific_price
    _last_surplus_number = 0f
    _last_surplus_total = 0f
}
