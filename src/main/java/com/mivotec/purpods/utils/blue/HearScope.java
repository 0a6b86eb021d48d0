package com.mivotec.purpods.utils.blue;

public enum HearScope {
    /**
     * Picks which product ids BlueFormUtils accepts, through Constants.HEAR_SCOPE.
     */
    SCOPE_INLAND, // 内销 国内版本
    SCOPE_FOREIGN // 外销 外销耳机
}
