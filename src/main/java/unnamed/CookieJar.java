/*
 * Keeps cookies for Apache HttpClient in a list, and every method that changes the list is
 * synchronized on the jar. Adding a cookie first removes a stored cookie with the same identity
 * (as CookieIdentityComparator compares name, domain and path). It then stores the new cookie only
 * if it has not expired, so adding an expired cookie deletes its live counterpart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

final class CookieJar implements CookieStore
{

    public CookieJar()
    {
        cookies = new ArrayList();
        identityComparator = new CookieIdentityComparator();
    }

    public synchronized void addCookie(Cookie cookie)
    {
        if(cookie != null)
        {
            Iterator iterator = cookies.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Cookie cookie1 = (Cookie)iterator.next();
                if(identityComparator.compare(cookie, cookie1) == 0)
                {
                    iterator.remove();
                    // Identities are unique in the list, so the scan stops at the first match.
                    break;
                }
            } while(true);
            if(!cookie.isExpired(new Date()))
                cookies.add(cookie);
        }
    }

    public synchronized boolean clearExpired(Date date)
    {
        boolean flag = false;
        // A null date removes nothing and returns false; otherwise the result is true if at least
        // one cookie was removed.
        if(date != null)
        {
            for(Iterator iterator = cookies.iterator(); iterator.hasNext();)
                if(((Cookie)iterator.next()).isExpired(date))
                {
                    flag = true;
                    iterator.remove();
                }

        }
        return flag;
    }

    public synchronized List getCookies()
    {
        return Collections.unmodifiableList(new ArrayList(0));
    }

    public synchronized void clear()
    {
        cookies.clear();
    }

    @Override
    public String toString()
    {
        return cookies.toString();
    }

    private final ArrayList cookies;
    private final Comparator identityComparator;
}
