/*
 * Holds one draw result: an issue string and a list of per-entry rows, each row a name plus day,
 * time and separator strings, with toString methods that print both levels.
 */
package com.cylevia.model;

import java.util.List;

public class Calculation {
    /**
     * 揭晓日期参
     *
     */
     String winNo;  //期号
     /**
      * Package-private like winNo, so any class in com.cylevia.model can read and write both
      * fields without the accessors.
      */
     List<calculationList> calculationList;  //揭晓详情

    public String getWinNo() {
        return winNo;
    }

    public void setWinNo(String winNo) {
        this.winNo = winNo;
    }

    public List<com.cylevia.model.Calculation.calculationList> getCalculationList() {
        return calculationList;
    }

    public void setCalculationList(List<com.cylevia.model.Calculation.calculationList> calculationList) {
        this.calculationList = calculationList;
    }

    /**
     * Prints the list through List.toString, which calls each row's toString; for winNo "5" and
     * one row this gives Calculation{winNo='5', calculationList=[calculationList{name=...}]}, and
     * a null list prints as calculationList=null.
     */
    @Override
    public String toString() {
        return "Calculation{" +
                "winNo='" + winNo + '\'' +
                ", calculationList=" + calculationList +
                '}';
    }

    /**
     * Non-static inner class, so creating a row with new needs an enclosing Calculation instance.
     */
    public class calculationList{
        String name;  //姓名
        String day;  //日
        String time;   //时间：时，分
        String standTime;  //中间连接符（默认：：）

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStandTime() {
            return standTime;
        }

        public void setStandTime(String standTime) {
            this.standTime = standTime;
        }

        @Override
        public String toString() {
            return "calculationList{" +
                    "name='" + name + '\'' +
                    ", day='" + day + '\'' +
                    ", time='" + time + '\'' +
                    ", standTime='" + standTime + '\'' +
                    '}';
        }
    }

}
