/*
 * The device types the app knows and the models of each, in the order the history filter lists
 * them.
 */
package com.elnenia.peakmeter.cn.device;

import java.util.Collections;
import java.util.List;

/**
 * 设备类型与型号
 */
public class PeakMeterDevice {

    public static final String TYPE_MULTIMETER = "数字万用表";

    public static final String MODEL_MS8236 = "MS8236";

    public static List<String> getAllDeviceTypes() {
        return Collections.singletonList(TYPE_MULTIMETER);
    }

    /**
     * @return 该类型的全部型号，未知类型为空表
     */
    public static List<String> getAllModelsByType(String type) {
        if (TYPE_MULTIMETER.equals(type)) {
            return Collections.singletonList(MODEL_MS8236);
        }
        return Collections.<String>emptyList();
    }
}
