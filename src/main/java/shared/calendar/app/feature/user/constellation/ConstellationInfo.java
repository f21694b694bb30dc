/*
 * Immutable holder for a constellation's name and start date, with month and day kept as strings
 * and set once in the constructor.
 */
package shared.calendar.app.feature.user.constellation;

/**
 * 星座名（如 白羊座）及其起始的月、日。
 */
public class ConstellationInfo {
    private final String name;
    private final String month;
    private final String day;

    public ConstellationInfo(String name, String month, String day) {
        this.name = name;
        this.month = month;
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
