/*
 * Singleton model holding the latest navigation progress as an immutable Entity. NavigationService
 * creates a new Entity on each SDK state update and sets it here, and its notification listener
 * reads the data back. It starts null, so it has no data until the first update arrives.
 */
package com.valberex.architecture.component.navigation.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NavigationInfoModel extends Model<NavigationInfoModel.Entity> {

    @Override
    protected Entity getInitialData() {
        // Null until NavigationService sets the first entity.
        return null;
    }

    @Override
    protected Entity clone(Entity original) {
        // Copies field by field into a new Entity, so a clone never shares an instance with the
        // stored data.
        return new Entity(
                original.getPercentageToNextAdvice(),
                original.getTimeToDestination(),
                original.getDistanceToDestination(),
                original.getDistanceToNextAdvice()
        );
    }

    public static class Entity {
        /**
         * Remaining percentage of the distance to the next advice, 100 when the advice starts.
         */
        private final float percentageToNextAdvice;
        /**
         * Milliseconds, because NavigationService scales the SDK value by 1000 before storing it.
         */
        private final int timeToDestination;
        private final int distanceToDestination;
        private final int distanceToNextAdvice;

        public Entity(float percentageToNextAdvice, int timeToDestination, int distanceToDestination, int distanceToNextAdvice) {
            this.percentageToNextAdvice = percentageToNextAdvice;
            this.timeToDestination = timeToDestination;
            this.distanceToDestination = distanceToDestination;
            this.distanceToNextAdvice = distanceToNextAdvice;
        }

        public float getPercentageToNextAdvice() {
            return percentageToNextAdvice;
        }

        public int getTimeToDestination() {
            return timeToDestination;
        }

        public int getDistanceToDestination() {
            return distanceToDestination;
        }

        public int getDistanceToNextAdvice() {
            return distanceToNextAdvice;
        }
    }
}
