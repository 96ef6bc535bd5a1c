package com.valberex.architecture.component.events.model;

import android.content.Context;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.domain.Trip;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

/**
 * App-wide singleton holding the selected trip. Each accessor below reads from it, so a trip must
 * be set first.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TripDetailModel extends Model<Trip> {


    @Override
    protected Trip clone(Trip data) {
        // Deep copy by Gson round trip, so the arrays and the map in the copy are independent of
        // the stored trip.
        return GSON.fromJson(GSON.toJson(data), Trip.class);
    }

    @Override
    protected Trip getInitialData() {
        return null;
    }

    /**
     * SOCs of this trip
     *
     * @return see description
     */
    public int[] getSocs() {
        return getData().socs;
    }

    /**
     * Speeds of this trip
     *
     * @return see description
     */
    public double[] getSpeeds() {
        return getData().speeds;
    }

    /**
     * Heights of this trip
     *
     * @return see description
     */
    public double[] getHeights() {
        return getData().heights;
    }

    private static int[] copyToIntArray(double[] doubleArray) {
        if (doubleArray == null) {
            return null;
        }

        int[] intArray = new int[doubleArray.length];
        for (int i = 0; i < doubleArray.length; i++) {
            intArray[i] = (int) doubleArray[i];
        }

        return intArray;
    }

    /**
     * Torque readings of this trip
     *
     * @param context Context used to resolve the data key
     * @return see description
     */
    public Double[] getTorques(Context context) {
        // The lookup key comes from a string resource and must match the keys in the trip's data
        // map. An absent key makes Map.get return null.
        return getData().getData().get(context.getString(R.string.torque_key));
    }

    /**
     * Cadences of this trip
     *
     * @param context Context used to resolve the data key
     * @return see description
     */
    public Double[] getCadences(Context context) {
        // Same lookup as torques with the cadence key, so the result is null when the trip has no
        // cadence series.
        return getData().getData().get(context.getString(R.string.cadence_key));
    }

}
