package com.ibm.commerce.pa.metaphor;

import java.util.Vector;

/**
 * The constraints a shopper has set, in one language. Its stream form, which pages hand on to the
 * next request, is the stream forms of its constraints one after the other, separated by ';'
 * (see <code>Constraint.toStream</code>).
 */
public class ConstraintList extends Vector
{
    private Integer langId;

    /**
     * @param langId the language of the values of the constraints
     */
    public ConstraintList(Integer langId)
    {
        this.langId = langId;
    }

    /**
     * Returns the constraints as a stream: conceptID;featureName;operation;value;...
     */
    public String toStream()
    {
        StringBuffer stream = new StringBuffer();
        for (int i = 0; i < size(); i++)
        {
            if (i > 0)
                stream.append(';');
            stream.append(((Constraint) elementAt(i)).toStream(langId));
        }
        return stream.toString();
    }
}
