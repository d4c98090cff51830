/*
 * Defines the bar and pie graph styles, each tied to the integer code compared against poll data.
 */
package com.quadavan.activity.opinionpoll;

public interface OpinionGraphTypes {
    public enum GraphStyle {
        OPINION_GRAPH_BAR(0), OPINION_GRAPH_PIE(1);

        private final int value;

        GraphStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
