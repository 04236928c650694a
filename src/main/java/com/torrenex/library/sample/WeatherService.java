/*
 * Declares a Retrofit endpoint for one fixed weather page, plus the classes its body maps onto:
 * info wraps a single weatherinfo record.
 */
package com.torrenex.library.sample;

import retrofit2.http.GET;

import rx.Observable;

/**
 * http://www.weather.com.cn/data/sk/101110101.html
 */

public interface WeatherService {
   String BASE_URL="http://www.weather.com.cn/data/";
   /**
    * This relative path resolves against BASE_URL to form the full request address.
    */
   @GET("sk/101110101.html")
    Observable<info> get();

    class info{
        private weatherinfo weatherinfo;

        public weatherinfo getWeatherinfo() {
            return weatherinfo;
        }

        public void setWeatherinfo(weatherinfo weatherinfo) {
            this.weatherinfo = weatherinfo;
        }
    }

    class weatherinfo{
        private String city;
        private String cityid;
        private String temp;
        private String WD;
        private String WS;
        private String SD;
        private String WSE;
        private String time;
        private String isRadar;
        private String Radar;
        private String njd;
        private String qy;
        private  String rain;

        /**
         * Prints only city, cityid and temp, with no separator between pairs, so each value runs
         * straight into the next label.
         */
        @Override
        public String toString() {
            return "city = " +city+
                    "cityid = " +cityid+
                    "temp = " +temp;
        }
    }
}
