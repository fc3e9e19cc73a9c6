package utils;

import android.graphics.PointF;
import java.util.List;

/**
 * Point-in-polygon test.
 */
public class PolygonUtils {

    /**
     * True when p lies inside the polygon whose corners are given in order (ray casting).
     */
    public static boolean contains(List<PointF> polygon, PointF p) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get(j);
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
