/*
 * Singleton model for the upcoming turn: a route angle and the next street name. NavigationService
 * replaces the entity on each state update, and the model starts null.
 */
package com.valberex.architecture.component.navigation.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NextTurnInfoModel extends Model<NextTurnInfoModel.Entity> {

    @Override
    protected Entity getInitialData() {
        return null;
    }

    @Override
    protected Entity clone(Entity original) {
        // Builds a new Entity. The street String is shared because String is immutable.
        return new Entity(original.getRouteAngle(), original.getNextStreetName());
    }

    public static class Entity {
        /**
         * Holds 90 minus the SDK crossing's route angle, as computed in NavigationService.
         */
        private final int routeAngle;
        private final String nextStreetName;

        public Entity(int routeAngle, String nextStreetName) {
            this.routeAngle = routeAngle;
            this.nextStreetName = nextStreetName;
        }

        public int getRouteAngle() {
            return routeAngle;
        }

        public String getNextStreetName() {
            return nextStreetName;
        }
    }
}
