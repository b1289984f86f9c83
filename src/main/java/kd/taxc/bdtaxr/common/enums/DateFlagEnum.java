/*
 * Maps one-character flag codes to date-range choices, finds a constant by its flag, and renders
 * all flags as a bracketed list for messages.
 */
package kd.taxc.bdtaxr.common.enums;

import java.util.Arrays;
import java.util.stream.Collectors;

public enum DateFlagEnum {

    THISTODAY("1"),
    THISWEEK("2"),
    THISMOUTH("3"),
    PREMOUTH("4"),
    LASTMOUTH("5"),
    LASTTHREEMOUTH("6"),
    ;

    private String flag;

    DateFlagEnum(String flag) {
        this.flag = flag;
    }

    public static DateFlagEnum getInstance(String flag){
        for(DateFlagEnum dateFlagEnum : DateFlagEnum.values()){
            // This uses contains, not equals, but each flag is one character, so a one-character
            // argument matches only its own constant and a longer one matches none.
            if(dateFlagEnum.getFlag().contains(flag)) {
                return dateFlagEnum;
            }
        }
        return null;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public static String getValueRange() {
        return "[" + Arrays.stream(DateFlagEnum.values()).map(v -> v.getFlag()).collect(Collectors.joining("、")) + "]";
    }
}
