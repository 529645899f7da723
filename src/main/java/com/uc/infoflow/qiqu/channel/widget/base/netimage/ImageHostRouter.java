/*
 * Chooses which loader fetches an image from the host of its URL. Hosts named in two remote
 * parameters are mapped once into a static table that every instance shares. Type 1 goes to the
 * info-flow image loader, and type 2 goes to the wemedia loader through a listener adapter. Hosts
 * not in the table count as type 1.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

import java.util.HashMap;

final class ImageHostRouter
{
  private static HashMap hostTypes;
  private int lastHostType = -1;

  private WemediaImageLoader wemediaLoader = new WemediaImageLoader();

  ImageHostRouter()
  {
    // Only the first instance builds the table; later instances reuse it, so parameter values read
    // after that are never seen.
    if (hostTypes == null)
    {
      hostTypes = new HashMap();
      registerHosts(UcParamService.getInstance().getUcParam("zzd_image_hosts"), 1);

      registerHosts(UcParamService.getInstance().getUcParam("uae_image_hosts"), 2);
    }
  }

  /**
   * A null parameter adds nothing. For example, "a.com|b.com" maps both hosts to the given type; a
   * host listed in both parameters ends up as type 2 because that list is registered second.
   */
  private static void registerHosts(String hosts, int type)
  {
    if (hosts != null)
    {
      String[] hostList = hosts.split("\\|");
      if (hostList.length > 0)
        for (String host : hostList) {
          hostTypes.put(host, Integer.valueOf(type));
        }
    }
  }

  public final void loadImage(String imageUrl, ImageSize imageSize, DisplayImageOptions imageOptions, InfoFlowImageLoader.InfoFlowImageListener imageListener, int priority)
  {
    switch (getHostType(imageUrl))
    {
    case 1:
      InfoFlowImageLoader.getInstance().display(imageUrl, imageSize, imageOptions, imageListener, priority);

      break;
    case 2:
      // This loader receives only the width of the requested size.
      wemediaLoader.load(imageUrl, new ImageLoadListenerAdapter(this, imageListener, imageUrl), imageSize.getWidth(), priority);
    }
  }

  /**
   * Also stores the result in lastHostType. A host missing from both parameters yields 1, so such
   * URLs go to the info-flow loader.
   */
  final int getHostType(String imageUrl)
  {
    String host = URLUtil.getHostFromUrl(imageUrl);
    if (hostTypes.containsKey(host))
      lastHostType = ((Integer)hostTypes.get(host)).intValue();
    else {
      lastHostType = 1;
    }

    return lastHostType;
  }
}
